package cn.zenvaro.jaldenex.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If the field has <code>Exclude</code> annotation, this field will not be filled
 * from json when converting to an object.
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {

}

/*
 * Empty Serializable base that the entity classes extend.
 */
package cn.zenvaro.jaldenex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseEntity implements Serializable {

	public BaseEntity() {
	}
}

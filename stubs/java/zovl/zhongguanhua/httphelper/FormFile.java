// Stand-in for zovl.zhongguanhua.httphelper.FormFile: one file part of a multipart upload.
package zovl.zhongguanhua.httphelper;

import java.io.File;

public class FormFile {
	final String fileName, paramName, contentType;
	final File file;

	public FormFile(String fileName, File file, String paramName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.paramName = paramName;
		this.contentType = contentType;
	}
}

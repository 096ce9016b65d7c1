/*
 * Maps the server's sex codes to display labels and back.
 */
package cn.zenvaro.jaldenex.entity;

public class Data {

	/**
	 * 性别：服务器值 "0" 女，"1" 男
	 */
	public enum Sex {
		Female("女"), Male("男");

		private final String value;

		Sex(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static String[] getValues() {
			Sex[] original = values();
			String[] target = new String[original.length];
			for (int i = 0; i < original.length; i++) {
				target[i] = original[i].getValue();
			}
			return target;
		}

		/**
		 * Only "0" gives the female label; "1", null or any other code gives the male one.
		 */
		public static String get(String code) {
			return "0".equals(code) ? Female.getValue() : Male.getValue();
		}

		/**
		 * Only the exact female label gives "0"; anything else, null included, gives "1".
		 */
		public static String set(String label) {
			return Female.getValue().equals(label) ? "0" : "1";
		}
	}
}

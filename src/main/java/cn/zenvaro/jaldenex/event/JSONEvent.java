/*
 * Carries one JSON string, set only by the constructor and read back through getJson.
 */
package cn.zenvaro.jaldenex.event;

public class JSONEvent {
	
	private String json;
	
	public JSONEvent(String json) {
		super();
		this.json = json;
	}
	
	public String getJson() {
		return json;
	}
	
}

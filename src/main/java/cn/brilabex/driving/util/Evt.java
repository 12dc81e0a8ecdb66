/*
 * Carries one EventBus message: a request type, status code, message text and any extra payload
 * objects; toString prints all but the payload.
 */
package cn.brilabex.driving.util;

/**
 * EventBus post 消息
 */
public class Evt {

	public String requestType;
	public int statusCode;
	public String requestMessage;
	public Object[] object;

	public Evt(String requestType, int statusCode, String requestMessage,
               Object... object) {
		this.requestType = requestType;
		this.statusCode = statusCode;
		this.requestMessage = requestMessage;
		this.object = object;
	}

	@Override
	public String toString() {
		return ("[" + requestType + ", " + statusCode + ", " + requestMessage + "]");
	}
}

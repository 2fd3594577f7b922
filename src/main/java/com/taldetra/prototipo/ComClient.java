/*
 * Transport contract ClientMSG uses to connect, send, query the assigned id and close.
 */
package com.taldetra.prototipo;

public interface ComClient {
	public void connectClient(String ip);
	public boolean sendMsg(String msg);
	public boolean isConnected();
	public int getId();
	public void close();
}

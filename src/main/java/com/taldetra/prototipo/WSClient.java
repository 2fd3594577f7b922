/*
 * Implements ComClient over a WebSocket: the constructor opens the connection, onOpen marks it
 * connected and asks the server for an id, and each incoming line either sets that id, closes the
 * socket or goes to ClientMSG. connected gates every send, and myID stays -1 until a MSG_SEND_ID
 * line arrives.
 */
package com.taldetra.prototipo;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class WSClient implements ComClient {

	private WebSocketClient wsc;
	private int port;
	private boolean connected;
	private int myID;
	private ClientMSG clientMSG;
	
	public WSClient(String ip, int port, ClientMSG clientMSG){
		this.port = port;
		this.connected = false;
		this.myID = -1;
		this.clientMSG = clientMSG;
		// Connects last: onOpen and onClose may run at once and read myID and clientMSG.
		connectClient(ip);
	}
		
	
	@Override
	public void connectClient(String ip){
		// With an empty ip no socket is built and wsc stays null.
		if (!ip.isEmpty()){
			URI url = null;
			try {
				url = new URI("ws://" + ip + ":" + port);
			} catch (URISyntaxException e) {	e.printStackTrace();	}
			Draft standard = new Draft_17();
      
			wsc = new WebSocketClient(url, standard) {
				
				@Override
				public void onOpen(ServerHandshake handshake) {
					System.out.println("on the method onOpen");
					// Set before requestID because sendMsg refuses to send while connected is
					// false.
					connected = true;
					requestID();
				}
				
				@Override
				public void onMessage(String message) {
					System.out.println("MESSAGE RECEIVED FROM THE SERVER");
					
					if (message.equals("MSG_CLOSE_WS")){
						// Inside the anonymous class this calls WebSocketClient.close; connected
						// is then cleared by onClose.
						close();
					}
					else if(message.startsWith("MSG_SEND_ID")){
						String[] values = message.split("\\s+");
						// The id is the second whitespace-separated field of the MSG_SEND_ID line.
						myID = Integer.valueOf(values[1]).intValue();
					}
					else{
						clientMSG.onMessage(message);
					}
				}
				
				@Override
				public void onError(Exception ex) {
					System.out.print("WSClient Error: ");
					ex.printStackTrace();
				}
				
				@Override
				public void onClose(int code, String reason, boolean remote) {
					connected = false;
					clientMSG.onDisconnected();
				}
			};
			wsc.connect();
		}
	}
	
	private void requestID(){
		if (myID == -1){
			System.out.println("MESSAGE REQUEST ID SENT");
			sendMsg("MSG_REQUEST_ID");
		}
	}

	@Override
	public boolean sendMsg(String msg) {
		boolean res = false;
		if (connected) {
			wsc.send(msg);
			res = true;
		}
		return res;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}
	
	@Override
	public int getId(){
		return myID;
	}


	@Override
	public void close() {
		wsc.close();
		connected = false;
	}

}

/*
 * Connects a socket.io client and turns incoming "chat" events into WebRTC signalling on the
 * shared static peer connection. Each "chat" payload is JSON whose messageType picks the step and
 * whose "content" field holds a second JSON document: an ICE candidate, or a session description
 * that is applied as the remote side and, for type 47, answered. The answer is sent back over the
 * same socket tagged 48. pc must be assigned before signalling arrives, because the listener uses
 * it directly.
 */
package vip.songzi.chat.callmain;

import android.app.Activity;
import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

public class ChatApplication {
    public  static PeerConnectionFactory pcFactory;
    /**
     * Read by the "chat" listener for every signalling message; while it is null, each such
     * message throws and is caught, so that message is lost.
     */
    public  static PeerConnection pc;
    /**
     * One SDP observer shared by every setRemoteDescription and setLocalDescription call in the
     * listener.
     */
    public static RtcSdpObserver observer = new RtcSdpObserver();
    public static Activity context;
    public static Socket socket;

    public ChatApplication(){
        try {
            IO.Options opts = new IO.Options();
            // With forceNew false, socket.io may reuse an existing manager for the same URL
            // instead of opening a second connection.
            opts.forceNew = false;
            opts.reconnection = true;
           socket = IO.socket("http://203.0.113.10:9092?token=YOUR_TOKEN&device=3", opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("debug---", "连接建立 \r\n");
            }

        }).on("echo", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.i("收到服务器的聊天消息：", String.valueOf(args[0]));
                // The server expects an acknowledgement: the last argument is cast to Ack and
                // called, so the event must have been emitted with an ack callback.
                Ack ack = (Ack) args[args.length-1];
                ack.call();
            }

        }).on("chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The ack is sent before parsing, so the server counts the message as received
                // even if the handling below fails.
                Ack ack = (Ack) args[args.length-1];
                ack.call();
                String json = String.valueOf(args[0]);
                try {
                   JSONObject chatData = new JSONObject(json);
                    int message_type = chatData.getInt("messageType");

                    // The payload is parsed twice: "content" is a JSON string inside the outer
                    // message.
                    JSONObject webrtcPackage = new JSONObject(chatData.getString("content"));
                    if(message_type == 49){
                        Log.i("info","=======app49");
                        IceCandidate rtcCandidate = new IceCandidate(
                                webrtcPackage.getString("sdpMid"),
                                webrtcPackage.getInt("sdpMLineIndex"),
                                webrtcPackage.getString("candidate")
                        );
                        pc.addIceCandidate(rtcCandidate);

                    }else if(message_type==47 || message_type == 48){
                        Log.i("info", "call: ==="+chatData.toString());
                        // The "type" string, such as "offer" or "answer", is mapped to the enum
                        // with fromCanonicalForm.
                        SessionDescription sdp = new SessionDescription(
                                SessionDescription.Type.fromCanonicalForm(webrtcPackage.getString("type")),webrtcPackage.getString("sdp")

                        );
                        pc.setRemoteDescription(observer, sdp);
                        Log.i("info","=======app48");

                        // Only 47 produces a reply; a 48 description is applied and needs nothing
                        // further.
                        if(message_type==47) {

                            pc.createAnswer(new RtcSdpObserver() {
                                @Override
                                public void onCreateSuccess(SessionDescription answer) {
                                    try {
                                        // The answer is set as the local description before it is
                                        // serialised and sent.
                                        pc.setLocalDescription(observer, answer);
                                        final JSONObject answerPackage = new JSONObject();
                                        answerPackage.put("type", answer.type.canonicalForm());
                                        answerPackage.put("sdp", answer.description);
                                        String content = answerPackage.toString();

                                        Log.i("info","=======app47");

                                        // Tagging the reply 48 means the peer's own listener
                                        // applies it as a remote description without answering
                                        // again, which ends the exchange.
                                        socket.emit("chat", IMMessage.createSimpleMsg(content,48), new Ack() {
                                            @Override
                                            public void call(Object... args) {
                                                System.out.println("answer sent...");
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },RtcUtil.getPcConstraints());

                        }

                    }
                } catch (Exception e) {
                    // A JSON error or a null pc drops only this message; the listener stays
                    // registered for the next one.
                    e.printStackTrace();
                }
            }

        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("debug---", "连接断开");
            }

        });
        // Connecting comes after every listener is attached, so no early event goes unhandled.
        socket.connect();
    }
}

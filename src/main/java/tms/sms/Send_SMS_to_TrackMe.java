/*
 * Sends a text message through the Java ME wireless messaging API and reports the outcome in
 * public fields.
 */
package tms.sms;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Send_SMS_to_TrackMe {

    String prefix = "sms://";
    public String status = "Problem";
    public String error = "";
    public boolean ok = false;

    /**
     * Callers read ok, status and error after this returns, since it throws nothing.
     */
    public void send_PRS_message (String pmsg,String number){
        try{
            // Initialize the status tracker
            ok = false;
            status = "SMS failed";
            
            
            String addr = prefix + number;
            MessageConnection conn = (MessageConnection) Connector.open(addr);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(pmsg);
            conn.send(msg);

            conn.close();
            // Set the status tracker
            status = "SMS sent";
            ok = true;
        }
        catch(Exception e){
           // Any exception lands here, leaving ok false and status "SMS failed".
           error = e.toString(); 
        }
        
    }
}

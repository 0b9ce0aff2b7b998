package tms.ui;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import tms.sms.Send_SMS_to_TrackMe;

/**
 * Shows one form holding the destination number; the SMS command sends the fixed msg text to it.
 */
public class RequestTrackMeSMSMidlet extends MIDlet implements CommandListener {

    private boolean midletPaused = false;
    private Send_SMS_to_TrackMe mysms;
    private Command exitCommand;
    private Command smsCommand;
    private Form form;
    private TextField smsNumber;
    private String phoneNumber = "+27821234567";
    private String msg = "REQ E3CB2ADA -26.13512678 28.16690833";
    
    private Alert ok;
    private Alert notok;

    public RequestTrackMeSMSMidlet(){
        mysms = new Send_SMS_to_TrackMe();
        ok = new Alert("SMS ok","SMS sent",null, AlertType.CONFIRMATION);
        // The success alert stays 3 s and the failure alert 6 s, then the form returns.
        ok.setTimeout(3*1000);
        notok = new Alert("SMS notok","SMS failed",null, AlertType.ERROR);
        notok.setTimeout(6*1000);

    }

    private void initialize(){

    }

    /**
     * Populates the contents of this MIDlet with application-specific logic.
     */
    public void startMIDlet(){
        //reading the sms number
        readDefaultsFile();
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet(){
    }

    /**
     * Switches a current displayable in a display. The <code>display</code>
     * instance is taken from <code>getDisplay</code> method. This method is
     * used by all actions in the design for switching displayable.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable){
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            alert.getType().playSound(display);
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * This method is called for all actions defined for all displayable instances.
     *
     * @param command instance of Command class that represents an invoked action
     * @param displayable an instance of the current displayable object
     */
    public void commandAction(Command command, Displayable displayable){
         if (displayable == form) {
            if (command == exitCommand) {
                exitMIDlet();
            } else if (command == smsCommand) {
                // Sending runs on its own thread so the blocking open and send stay off the thread
                // that delivers commands.
                new Thread(new Runnable() {
                    public void run() {
                         mysms.send_PRS_message(msg,smsNumber.getString());
                         // Reads the flag set by the call just above.
                         if (mysms.ok == true) {
                             switchDisplayable(ok, form);
                         } else {
                             switchDisplayable(notok,form);
                         }
                    }
                }).start();
            }
         }

    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     *
     * @return the initialized component instance
     */
    public Command getExitCommand(){
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);

        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of form component.
     *
     * @return the initialized component instance
     */
    public Form getForm(){
        if (form == null) {
            form = new Form("RTMS", new Item[]{getSMSNumber()});
            form.addCommand(getExitCommand());
            form.addCommand(getSmsCommand());
            form.setCommandListener(this);

        }
        return form;
    }

    /**
     * Returns an initiliazed instance of smsNumber component.
     *
     * @return the initialized component instance
     */
    public TextField getSMSNumber(){
        if (smsNumber == null) {
            // Max size is at least 12 and grows to fit phoneNumber, so the constructor accepts a
            // longer number read from the file.
            smsNumber = new TextField("SMS Number", phoneNumber, Math.max(12, phoneNumber.length()), TextField.PHONENUMBER);
            smsNumber.setInitialInputMode("IS_LATIN_DIGITS");

        }
        return smsNumber;
    }

/**
     * Returns an initiliazed instance of smsCommand component.
     *
     * @return the initialized component instance
     */

    public Command getSmsCommand(){
        if (smsCommand == null) {
            smsCommand = new Command("SMS", Command.OK, 0);

        }
        return smsCommand;
    }


    /**
     * Returns a display instance.
     *
     * @return the display instance.
     */
    public Display getDisplay(){
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet(){
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    public void startApp(){
        // midletPaused is set only by pauseApp, so startApp after a pause skips reading the file
        // again.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    /**
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    public void pauseApp(){
        midletPaused = true;
    }

    /**
     * Called when MIDlet is terminated by the system.
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     * @param unconditional
     */
    public void destroyApp(boolean unconditional){
    }

    /** Read Defaults from file
     *
     */
    public void readDefaultsFile() {
        String url="file:///C:/Data/Images/trackmesms.txt";
        try
        {
        FileConnection fconn = (FileConnection) Connector.open(url,Connector.READ);
        // Every branch, including the exception path, ends by showing the form, so without a
        // usable file the built-in default number stays in the field.
        if(!fconn.exists())
        {
                //write a message indicating file does not exist
                Alert splashScreen = new Alert(null, "Default File trackmesms.txt does not exist!", null, AlertType.INFO);
                splashScreen.setTimeout(3000);
                switchDisplayable(splashScreen, getForm());
        }
        else
        {
            int num = (int)fconn.fileSize();
            if (num > 0)
            {
            InputStream ins = fconn.openInputStream();
            byte[] buff = new byte[1024];
            // Takes at most 1024 bytes from a single read; anything beyond that is ignored.
            int len = ins.read(buff,0,1024);
            System.out.println(" len is " + len);
            // Must run before getForm(), because getSMSNumber copies phoneNumber into the field
            // only when it first creates it; trim removes surrounding whitespace such as a
            // trailing newline.
            phoneNumber = new String(buff,0,len).trim();
            switchDisplayable(null, getForm());
            }
             else
            {
                Alert emptyfile = new Alert(null, "trackmesms.txt is empty?!!", null, AlertType.INFO);
                emptyfile.setTimeout(3000);
                switchDisplayable(emptyfile, getForm());
            }

        }
        }
        catch (Exception e)
        {
                System.out.println("Exception: " + e.getMessage());
                Alert exc = new Alert(null,e.getMessage(),null, AlertType.INFO);
                exc.setTimeout(3000);
                switchDisplayable(exc, getForm());
        }
    }

}

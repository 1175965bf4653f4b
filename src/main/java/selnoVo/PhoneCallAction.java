package selnoVo;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.ActionListener;
import unnamed.NetworkSender;
import unnamed.SessionState;
import unnamed.TextTable;

public final class PhoneCallAction implements ActionListener {

   private ContactHolder owner;


   PhoneCallAction(ContactHolder owner) {
      this.owner = owner;
   }

   /**
    * Places a phone call when the contact has a number. Otherwise it shows a message that depends
    * on login state and sends message 5.
    */
   public final void run() {
      if(!this.owner.contact.phoneNumber.equals("")) {
         try {
            // platformRequest may throw if the device cannot handle tel: URLs. The error is only
            // printed.
            TerrainMidlet.instance.platformRequest(new StringBuffer("tel:").append(this.owner.contact.phoneNumber).toString());
         } catch (ConnectionNotFoundException e) {
            ((Throwable)e).printStackTrace();
         }
      } else {
         if(!SessionState.getInstance().loggedIn) {
            InputState.showMessage(TextTable.noContactText());
            Popup.show();
         } else {
            InputState.showMessage(TextTable.noContactOnlineText());
         }

         NetworkSender.getInstance().send((byte)5, null);
      }

   }
}

/*
 * Action whose perform dials the owner's phone number through the MIDlet's platformRequest with a
 * tel: URL, printing the stack trace if the platform has no handler for it. With an empty number
 * it instead shows a registration notice, also calls GameOver.show when Settings is not
 * registered, and then sends request 5 with no data.
 */
package selnoVo;

import javax.microedition.io.ConnectionNotFoundException;

import game.Action;
import game.Network;
import game.Settings;
import game.Texts;
import game.selnoVo.*;

public final class PhoneCallAction implements Action {

   private ContactInfo owner;


   PhoneCallAction(ContactInfo owner) {
      this.owner = owner;
   }

   public final void perform() {
      if(!this.owner.details.phone.equals("")) {
         try {
            TerrainMidlet.instance.platformRequest(new StringBuffer("tel:").append(this.owner.details.phone).toString());
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }
      } else {
         if(!Settings.getInstance().registered) {
            Screen.showMessage(Texts.unregisteredNotice());
            GameOver.show();
         } else {
            Screen.showMessage(Texts.registeredNotice());
         }

         Network.getInstance().sendRequest((byte)5, null);
      }

   }
}

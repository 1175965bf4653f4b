/*
 * Runs a contact's action. If the owner's phone number is non-empty, the platform is asked to dial
 * it through a tel: URL. If it is empty, a notice based on the registered setting is shown, the
 * game ends when unregistered, and network request 5 is sent.
 */
package game.selnoVo;

import javax.microedition.io.ConnectionNotFoundException;

public final class PhoneCallAction implements game.Action {
   private ContactInfo owner;

   PhoneCallAction(ContactInfo owner) {
      this.owner = owner;
   }

   public final void perform() {
      if (!owner.details.phone.equals("")) {
         try {
            TerrainMidlet.instance.platformRequest("tel:" + owner.details.phone);
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }
      } else {
         if (!game.Settings.getInstance().registered) {
            Screen.showMessage(game.Texts.unregisteredNotice());
            GameOver.show();
         } else {
            Screen.showMessage(game.Texts.registeredNotice());
         }

         game.Network.getInstance().sendRequest((byte)5, null);
      }
   }
}

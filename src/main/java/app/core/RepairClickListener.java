/*
 * Click listener that forwards each click on its view to the owning controller's confirm method.
 */
package app.core;

import android.view.View;

final class RepairClickListener implements View.OnClickListener {
   private BaseController owner;

   RepairClickListener(BaseController owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      owner.confirm();
   }
}

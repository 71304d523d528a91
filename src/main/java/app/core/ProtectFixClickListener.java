/*
 * On click, opens a ThreatListFragment styled as a dialog. It adds the fragment in a transaction
 * under a tag decoded from BaseProtectFragment's table.
 */
package app.core;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class ProtectFixClickListener
  implements View.OnClickListener
{
  ProtectFixClickListener(ProtectFragment fragment)
  {
    this.fragment = fragment;
  }

  private ProtectFragment fragment;

  @Override
  public final void onClick(View view) {

      ThreatListFragment threatsFragment = new ThreatListFragment();
      threatsFragment.applyDialogStyle();

      FragmentManager fragmentManager = fragment.getFragmentManager();
      // The key byte comes from the table itself and is passed as both of the first two arguments.
      byte key = BaseProtectFragment.encodedText[12];
      String tag = BaseProtectFragment.decodeText(key, key, 22);

      // mark the dialog as shown before adding it
      threatsFragment.dismissed = false;
      threatsFragment.dialogVisible = true;

      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.add(threatsFragment, tag);
      // commit is applied asynchronously, and it throws IllegalStateException if called after the
      // activity has saved its state.
      ft.commit();
  }
}

/*
 * Watches for the system broadcast that closes system dialogs and turns its "reason" extra into
 * callbacks: "homekey" calls onHomePressed and "recentapps" calls onHomeLongPressed. The listener
 * must be set before startWatch, because setting it is what creates the receiver, and startWatch
 * does nothing while no receiver exists. The isRegister flag is shared by startWatch and
 * stopWatch, so repeated starts or stops are skipped instead of registering twice or unregistering
 * a receiver that is not registered.
 */
package pelsarix.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher
{
  static final String TAG = "homeWatcher";
  private Context mContext;
  private InnerReceiver mReceiver;
  private IntentFilter mFilter;
  private OnHomePressedListener mListener;
  /**
   * True only between a successful startWatch and the matching stopWatch; the platform rejects
   * unregistering a receiver that is not registered.
   */
  private boolean isRegister = false;

  HomeWatcher(Context paramContext)
  {
    this.mContext = paramContext;
    this.mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
  }

  void setOnHomePressedListener(OnHomePressedListener paramOnHomePressedListener)
  {
    this.mListener = paramOnHomePressedListener;
    // A new receiver is built on each call, and startWatch registers whichever instance is stored
    // here, so call this before startWatch.
    this.mReceiver = new InnerReceiver();
  }
    
  void startWatch()
  {
    if ((this.mReceiver != null) && (!isRegister()))
    {
      this.mContext.registerReceiver(this.mReceiver, this.mFilter);
      this.isRegister = true;
    }
  }

  public void stopWatch()
  {
    // Any exception from unregistering is printed and swallowed, so stopWatch never throws to its
    // caller.
    if (this.mReceiver != null)
      try
      {
    	if(this.isRegister){
    	  this.mContext.unregisterReceiver(this.mReceiver);
    	  this.isRegister = false;
    	}
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
  }

  public boolean isRegister()
  {
	return this.isRegister;
	  
  }

  class InnerReceiver extends BroadcastReceiver
  {
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    InnerReceiver()
    {
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
      String str = paramIntent.getAction();
      if (str.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
      {
        String localObject = paramIntent.getStringExtra("reason");
        // Broadcasts without a reason are ignored; reasons other than "homekey" and "recentapps",
        // such as "globalactions", are logged but call no listener method.
        if (localObject != null)
        {
          Log.e("homeWatcher", "action:" + str + ",reason:" + localObject);
          if (HomeWatcher.this.mListener != null)
            if (localObject.equals("homekey"))
              HomeWatcher.this.mListener.onHomePressed();
            else if (localObject.equals("recentapps"))
              HomeWatcher.this.mListener.onHomeLongPressed();
        }
      }
    }
  }

  /**
   * The receiver invokes these callbacks on the thread that delivers the broadcast.
   */
  public static abstract interface OnHomePressedListener
  {
    public abstract void onHomePressed();

    public abstract void onHomeLongPressed();
  }
}

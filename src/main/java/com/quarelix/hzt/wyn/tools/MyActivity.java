/*
 * Base activity that registers itself with the shared ECApplication instance in onCreate and
 * offers a broadcast helper. Subclasses call registerReceiver with action names and override
 * handleReceiver to act on the matching intents. It also holds two pairs of string lists,
 * param/value and param2/value2, which the init methods replace with new empty lists.
 */
package com.quarelix.hzt.wyn.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quarelix.hzt.ECApplication;

import java.util.ArrayList;

public class MyActivity extends Activity {
	
	private InternalReceiver internalReceiver;
	
	public ArrayList<String> param = new ArrayList<String>();
	public ArrayList<String> value = new ArrayList<String>();
	public ArrayList<String> param2 = new ArrayList<String>();
	public ArrayList<String> value2 = new ArrayList<String>();
	
	/**
	 * Assigns new lists instead of clearing the old ones, so code still holding the old list
	 * objects keeps their contents.
	 */
	public void initWeb() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
	}
	public void initArray2(){
		param2 = null;
		value2 = null;
		param2 = new ArrayList<String>();
		value2 = new ArrayList<String>();
		System.gc();
	}
	
	protected final void registerReceiver(String[] actionArray) {
        // A null array registers nothing.
        if (actionArray != null) {
            IntentFilter intentfilter = new IntentFilter();
            for (String action : actionArray) {

                intentfilter.addAction(action);
            }
            // The receiver is created once and reused, so every filter registered through this
            // method delivers to the same handleReceiver.
            if (internalReceiver == null)
            {
                internalReceiver = new InternalReceiver();
            }
            registerReceiver(internalReceiver, intentfilter);
        }

    }
    /**
     * Does nothing by default; subclasses override it to handle the broadcasts they registered
     * for.
     */
    protected void handleReceiver(Context context, Intent intent)
    {
    	
    }
    
    private class InternalReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before they reach handleReceiver.
            if ((intent == null) || (intent.getAction() == null))
                return;
            handleReceiver(context, intent);
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication manager = ECApplication.getInstance();
		manager.addActivity(this);
	}
    
	public interface RefreshListener{
	    /**
	     * 刷新布局
	     */
	    void refreshListener();
	}
}

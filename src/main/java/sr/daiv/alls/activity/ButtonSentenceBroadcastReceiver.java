/*
 * Receives the notification button broadcast that SquareActivity registers for. A ButtonId extra
 * of 1 makes the activity replace its notification with another random sentence. Any other id is
 * ignored, and a missing extra reads as 0.
 */
package sr.daiv.alls.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sr.daiv.alls.util.ButtonSentenceSender;

public class ButtonSentenceBroadcastReceiver extends BroadcastReceiver{

	final SquareActivity activity;
	public ButtonSentenceBroadcastReceiver(SquareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override  
	public void onReceive(Context context, Intent intent) {  
		if(intent.getAction().equals(ButtonSentenceSender.ACTION_BUTTON)){  
			int id= intent.getIntExtra("ButtonId", 0);
			switch (id){
			case 1:
				System.out.println("------------------------下一句-----------------------------------");
				activity.showRandomSentence();
				break;
			default:
				break;
			}
		}
	}   
}

/*
 * Activity that closes itself as soon as it has served its purpose. It finishes at once when
 * started without extras, and it finishes when a result comes back. If it is destroyed before any
 * result, it still calls finishWithResult with request code 999 and result 0. finishWithResult
 * ignores its arguments and only calls finish().
 */
package com.galratix.games.unity.savedgame.internal.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galratix.games.unity.savedgame.DmmSavedGame;

public class SavedgameActivity extends Activity {
   private boolean resultReceived;

   public void finishWithResult(int requestCode, int resultCode, Intent result) {
       finish();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      finishWithResult(requestCode, resultCode, data);
      this.resultReceived = true;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.i("UnityIAP", "Creating purchase activity");
      if (this.getIntent().getExtras() == null) {
         this.setResult(Activity.RESULT_CANCELED);
         this.finish();
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (!this.resultReceived) {
         this.finishWithResult(DmmSavedGame.ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
      }

   }
}

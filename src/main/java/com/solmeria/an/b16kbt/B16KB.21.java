package com.solmeria.an.b16kbt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;

import com.solmeria.plugin.IDctService;

public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    static long cTime;
    static int vrrslt;

    private boolean Tchk;

    class DctServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder boundService) {
            DctServ = IDctService.Stub.asInterface((IBinder) boundService);
        }

        public void onServiceDisconnected(ComponentName className) {
            // Stays null until bound or after disconnect, so callers must check it before use.
            DctServ = null;
        }
    };

    private IDctService DctServ = null;
    private IDctService DctServ1 = null;

    class DctServiceConnection1 implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder boundService) {
            DctServ1 = IDctService.Stub.asInterface((IBinder) boundService);
        }

        public void onServiceDisconnected(ComponentName className) {
            DctServ1 = null;
        }
    };

    private class GetNetTime extends AsyncTask<Void,Void , Long> {
        @Override
        protected Long doInBackground(Void... params) {
            SntpClient sntpClient = new SntpClient();
            // The && chain stops at the first server that answers; each server gets up to 60,000
            // ms.
            if(!sntpClient.requestTime("time.nist.gov",60*1000)
            &&!sntpClient.requestTime("nist.time.nosc.us",60*1000)
            &&!sntpClient.requestTime("time-b.nist.gov",60*1000)
            &&!sntpClient.requestTime("time-a.nist.gov",60*1000)
            &&!sntpClient.requestTime("nist1-ny.ustiming.org",60*1000)) {
                // Zero means no server answered, and onPostExecute then keeps the stored time.
                return Long.valueOf(0L);
            } else {
                // Adds the time elapsed since the NTP reply to the NTP time, so the result is
                // current when returned: NTP 1,000,000 ms received at uptime 5,000, now uptime
                // 8,000, gives 1,003,000.
                return sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
            }
        }

        // Takes over the network time when the stored time is off by more than a day
        protected void onPostExecute(Long result) {
            if(result != 0 && ((cTime<result-(24*60*60*1000))||(cTime>result+(24*60*60*1000)))) {
                cTime=result;
                putCtime(cTime);
                Tchk=TimeCheck();
                vrrslt = veriFile();
            }
        }
    }

}

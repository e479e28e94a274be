/*
 * Runs the app's start-up work and schedules a reminder check. appCreate fetches device update
 * info and uploads cached OTA data only when the network is connected. It then sets notifications,
 * starts location with the object held in mWeak, and triggers auto login. The login callback
 * reports the last-use time to the server when a user is logged in. notification works out
 * millisecond gaps to coming 8:00 moments by weekday, logs them through printlnDuration, and posts
 * one check to the shared handler that may show a notification.
 */
package com.vallelia.veryfitpro.module.home;

import android.app.Activity;
import android.os.Handler;

import com.id.app.comm.lib.http.HttpException;
import com.id.app.comm.lib.http.IHttpCallback;
import com.id.app.comm.lib.log.LogUtil;
import com.id.app.comm.lib.utils.LogPath;
import com.id.app.comm.lib.utils.NetUtils;
import com.vallelia.veryfitpro.base.BasePresenter;
import com.vallelia.veryfitpro.base.IBaseLocation;
import com.vallelia.veryfitpro.common.http.HttpClient;
import com.vallelia.veryfitpro.common.location.LocationFactory;
import com.vallelia.veryfitpro.data.CacheHelper;
import com.vallelia.veryfitpro.module.device.DevicePresenter;
import com.vallelia.veryfitpro.module.me.login.ILoginOrRegiserView;
import com.vallelia.veryfitpro.module.me.login.LoginOrRegisterPresenter;
import com.vallelia.veryfitpro.util.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainPresenter extends BasePresenter {

    /**
     * Network work is skipped completely when offline, while notification setup, location and auto
     * login run either way.
     */
    public void appCreate(){
        if(NetUtils.isConnected()){
            DevicePresenter mDevicePresenter = new DevicePresenter();
            mDevicePresenter.getDeviceUpdateInfo();
            CacheHelper.getInstance().uploadOTACacheData();
        }
        NotificationHelper.getInstance().setNotify();
        location();
        autoLoging();
    }

    /**
     * A local login presenter gets an anonymous view, so any login result, whatever code it
     * carries, leads to updateLastUseTime; register results are ignored.
     */
    private void autoLoging(){
        LoginOrRegisterPresenter loginPresenter =new LoginOrRegisterPresenter();
        loginPresenter.attachView(new ILoginOrRegiserView() {
            @Override
            public void loginResult(int code, HttpException e) {
                updateLastUseTime();
            }

            @Override
            public void registerResult(int code, HttpException e) {

            }

        });
        loginPresenter.autoLoging();

    }

    /**
     * Sends the current local time as year-month-day hour:minute:second together with the cached
     * user id, and sends nothing when not logged in. The reply is only logged, and a failure only
     * prints its stack trace.
     */
    private void updateLastUseTime() {
        if(CacheHelper.getInstance().isLogin()){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            HttpClient.getInstance().updateLastUseTime(CacheHelper.getInstance().getUserId(), sdf.format(new Date()), new IHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtil.d(data);
                }

                @Override
                public void onFaild(HttpException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void location(){
        // Type 0 picks the location implementation from the factory, and it must be initialised
        // with the object from mWeak before location is started.
        IBaseLocation locationPresenter = LocationFactory.getLocationPresenter(0);
        locationPresenter.init(mWeak.get());
        locationPresenter.startLocation(true);
    }

    /**
     * Created lazily on the first notification call, bound to the calling thread's looper, and
     * reused so later calls can clear its pending tasks.
     */
    Handler handler;

    public void notification(Activity activity){
        if(handler==null)
            handler =new Handler();
        // now becomes today at 08:00:00 with its milliseconds unchanged, so duration starts as the
        // signed gap to today's 8 o'clock: positive before 8:00, negative after it.
        Calendar  now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY,8);
        now.set(Calendar.MINUTE,0);
        now.set(Calendar.SECOND,0);
        Date nowDate =new Date();
        Calendar  calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        int w = calendar.get(Calendar.DAY_OF_WEEK);//返回的就是今天是一个星期的第几天
        long duration = 0;
        long duration2 = 0;
        long oneDay =86400000;
        duration = now.getTime().getTime()-nowDate.getTime();//距今天早上8点的毫秒数
        switch (w){//今天是星期几，就会匹配上星期几
            case 1:{//星期日
                duration +=2*oneDay;
                duration2+=duration-oneDay;
                break;
            }
            // Example: on a Monday at 07:00, duration is 3,600,000 ms, one hour, and duration2
            // adds one day to reach 90,000,000 ms.
            case 2:{//星期一
                duration +=0;//第一次就在今天的8点
                duration2+=duration+oneDay;//第二次在明天早上的8点
                break;
            }
            case 3:{//星期二
                duration +=0;//第一次就在今天的8点
                duration2+=duration+7*oneDay;
                break;
            }
            case 4:{//星期三
                duration +=5*oneDay;
                duration2+=duration+oneDay;
                break;
            }
            case 5:{//星期四
                duration +=4*oneDay;
                duration2+=duration+oneDay;
                break;
            }
            case 6:{//星期五
                duration +=3*oneDay;
                duration2+=duration+oneDay;
                break;
            }
            case 7:{//星期六
                duration +=2*oneDay;
                duration2+=duration+oneDay;
                break;
            }
        }
        LogUtil.dAndSave("duration1:"+duration+printlnDuration(duration)+",duration2:"+duration2+printlnDuration(duration2), LogPath.BUG_PATH);
        LogUtil.d("duration1:"+duration+printlnDuration(duration)+",duration2:"+duration2+printlnDuration(duration2));
        // Every pending callback is cleared first, so repeated calls leave at most one scheduled
        // check.
        handler.removeCallbacksAndMessages(null);
        Runnable notifiedTask = new Runnable() {
            @Override
            public void run() {
                // The notification is created only if isDialog is true when the task runs, and the
                // firing time is saved to the bug log first.
                if(NotificationHelper.getInstance().isDialog()){
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
                    LogUtil.dAndSave(sdf.format(new Date()),LogPath.BUG_PATH);
                    NotificationHelper.getInstance().createNotification(activity);
                }
            }
        };
        // The check is posted with a fixed one-second delay.
        handler.postDelayed(notifiedTask,1*1000);
    }
    
    /**
     * Splits a millisecond count into whole hours, minutes and seconds for the log lines. Example:
     * 3,725,000 ms gives time 3725, h 1, m 2, s 5. Negative input gives negative parts because
     * Java division truncates toward zero.
     */
    String printlnDuration(long duration){
        long time = duration/1000;
        long h = time/3600;
        long m = (time-h*3600)/60;
        long s = (time-(h*3600)-m*60);
        StringBuilder builder = new StringBuilder();
        builder.append("hour:").append(h).append(",min:").append(m).append(",sencond:").append(s);
        return builder.toString();
    }


}

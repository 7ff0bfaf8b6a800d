package com.miravel.ads.sdk.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.miravel.ads.sdk.service.MvServiceClient;
import com.miravel.ads.sdk.utils.Utils;

/**
 * A class for storing  data and managing add services by using singleton pattern.
 * MVModel is also a public static global model with
 * BitmapDrawable like backIcon,closeIcon and backgroundIcon and
 * application environment information.
 */
public class MVModel {

    /**
     * Null until the first getInstance call; after that the same instance is always returned.
     */
    private static  MVModel instance = null;
    private Context context ;
    /**
     * These drawables, the track manager and the service client stay null until initGlobal has
     * run.
     */
    private BitmapDrawable backBd = null;
    private BitmapDrawable closeBd = null;
    private BitmapDrawable bgBd=null;
    private TrackManager trackManager=null;
    private Boolean isInited=false;
    private MvServiceClient serviceClient=null;

    /**
     * @return a single instance of MVModel
     *          After first initialized an instance,there is no going back(to a null MVModel)
     *          so just keep it and use it safely in your application.
     */
    public static MVModel getInstance(){
       if(instance==null)
           instance = new MVModel();
        return instance;
    }

    private void setBackBtnDrawable() {
        byte[] decodedString = com.miravel.ads.sdk.model.MiravelAdBackBase64.getBytes();
        backBd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
    }

    private void setBackgroudDrawable() {
        byte[] decodedString = com.miravel.ads.sdk.model.MiravelAdBgBase64.getBytes();
        bgBd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        // The background repeats in both directions.
        bgBd.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
    }

    private void setCloseBtnBitmap() {
        byte[] decodedString = com.miravel.ads.sdk.model.MiravelAdCloseBase64.getBytes();
        closeBd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
    }

    public BitmapDrawable getBackBtnDrawable(){

        return  backBd;
    }

    public BitmapDrawable getBackgroudDrawable(){

        return  bgBd;
    }

    public BitmapDrawable getClosebtnBitmap() {
        return closeBd;
    }

    public Context getContext(){
        return context;
    }

    public MvServiceClient getServiceClient(){
        return serviceClient;
    }

    public TrackManager getTrackManager(){
        return trackManager;
    }

    /**
     * A global initializer method which initialize client side services.Most key functionalities
     * is running in a sync.lock, so you don't have to worry about multi-threading invoking problem.
     *
     * @param context one of Activity,Intent or others derived from Context
     */
    public synchronized void initGlobal(final Context context) {
        // Only the first call takes effect. Later calls, even with another context, keep the first
        // context.
        if(!isInited) {
            // Must be assigned before the drawable setters, which read context.getResources().
            this.context = context;

            Utils.init(this.context);
            setCloseBtnBitmap();
            setBackgroudDrawable();
            setBackBtnDrawable();
            // These handlers are only constructed; no reference to them is kept here.
            new LocationInfoHandler(this.context);
            new ExceptionHandler(this.context);
            new ProcessinfoHandler(this.context);
            trackManager=new TrackManager();
            new UpdateSwitchTask(this.context);
            serviceClient =MvServiceClient.getInstance();
            // Set last, so if a step above throws, the next call runs the whole setup again.
            isInited = true;
        }
    }
}

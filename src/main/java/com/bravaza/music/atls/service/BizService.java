/*
 * Runs the music player as a bound service. Play commands arrive as EventBus events, which pick or
 * reuse a player from PlayerManager and then play, pause, resume or stop it. Player callbacks come
 * back through PlayerEventListener and are re-posted on the Handler's thread to the single
 * OnPlayerListener set by the client. A phone-state listener pauses playback during calls.
 * Finished stream buffers are saved to the shared audio disk cache. EventBus and telephony
 * registration happen in onCreate and are undone in onDestroy.
 */
package com.bravaza.music.atls.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.bravaza.music.atls.listeners.OnPlayerListener;
import com.bravaza.music.atls.player.AbsPlayer;
import com.bravaza.music.atls.player.PlayableItem;
import com.bravaza.music.atls.player.PlayerEventListener;
import com.bravaza.music.atls.player.PlayerManager;
import com.bravaza.music.atls.utils.StringUtil;
import com.socks.library.KLog;

import de.greenrobot.event.EventBus;

/**
 * <p>Title: BizService</p>
 * <p>Description: 业务服务</p>
 *
 */
public class BizService extends Service implements PlayerEventListener
{
  /**
   * <p>Title: BizServiceBinder</p>
   * <p>Description: 业务服务连接对象</p>
   *
   */
  public class BizServiceBinder extends Binder
  {
    /**
     * <p>Title: getBizService</p>
     * <p>Description:获取业务服务对象</p>
     *
     * @return
     */
    public BizService getBizService()
    {
      // Hands the bound client the outer service instance itself, so it can call the service's
      // public methods directly.
      return BizService.this;
    }
  }

  /**
   * Null until the first event that carries an item; pause and resume check for null before using
   * it.
   */
  private AbsPlayer mPlayer;//播放器
  private PlayableItem mPlayableItem;
  /**
   * Start id from the latest onStart, or -1 if onStart never ran; onUnbind passes it to stopSelf.
   */
  private int mServiceStartId = -1;
  private BizServiceBinder mBizServiceBinder = new BizServiceBinder();

  private OnPlayerListener mPlayerListener;//播放器监听接口
  private String mLocalFilePath;

  private AbsDiskCache<byte[]> mAudioDiskCache;
  private CallStateListener mPhoneListener = new CallStateListener();

  //来电状态监听：通话或响铃时暂停，空闲时恢复
  private class CallStateListener extends PhoneStateListener
  {
    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
      super.onCallStateChanged(state, incomingNumber);
      // Off-hook and ringing both pause. Idle always calls resume, whatever state the player was
      // in before the call.
      switch (state)
      {
        case TelephonyManager.CALL_STATE_OFFHOOK:
          pause();
          break;
        case TelephonyManager.CALL_STATE_RINGING:
          pause();
          break;
        case TelephonyManager.CALL_STATE_IDLE:
          resume();
          break;
      }
    }
  }

  /**
   * @return the onPlayerListener
   */
  public OnPlayerListener getPlayerListener()
  {
    return mPlayerListener;
  }

  /**
   * @param onPlayerListener the onPlayerListener to set
   */
  public void setPlayerListener(OnPlayerListener onPlayerListener)
  {
    this.mPlayerListener = onPlayerListener;
  }

  /* (non-Javadoc)
   * @see android.app.Service#onCreate()
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
    // PlayerManager is initialized before EventBus registration, so no command can ask it for a
    // player earlier.
    PlayerManager.getInstance().init(this, this);
    KLog.i("初始化播放器");

    EventBus.getDefault().register(this);

    // The same application-wide cache both marks items as already cached and stores finished
    // streams.
    mAudioDiskCache = GlobalApp.getInstance().getAudioDiskCache();

    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    // Registered once in onCreate; onDestroy unregisters it.
    telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);//监听状态
  }

  /* (non-Javadoc)
   * @see android.app.Service#onBind(android.content.Intent)
   */
  @Override
  public IBinder onBind(Intent intent)
  {
    return this.mBizServiceBinder;
  }

  /* (non-Javadoc)
   * @see android.app.Service#onUnbind(android.content.Intent)
   */
  @Override
  public boolean onUnbind(Intent intent)
  {
    // Stops the service for the recorded start id when the client unbinds; returning true asks the
    // system to call onRebind on a later bind.
    stopSelf(mServiceStartId);
    return true;
  }

  /* (non-Javadoc)
   * @see android.app.Service#onDestroy()
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Only the player currently held is released, and it is null if no event with an item ever
    // arrived.
    if (mPlayer != null)
    {
      mPlayer.release();
    }
    EventBus.getDefault().unregister(this);
    ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
  }

  /* (non-Javadoc)
   * @see android.app.Service#onStart(android.content.Intent, int)
   */
  @Override
  public void onStart(Intent intent, int startId)
  {
    // Only the start id of this deprecated start callback is kept; the intent is ignored.
    this.mServiceStartId = startId;
  }

  public AbsPlayer getCurrentPlayer()
  {
    return mPlayer;
  }

  //事件总线在主线程中回调该方法
  public void onEventMainThread(EventObject<?> eventObject)
  {
    KLog.i("收到播放指令");
    if (eventObject == null) return;
    Object data = eventObject.getData();
    // Only PlayerEventData payloads are handled; events carrying other data are ignored.
    if (data instanceof PlayerEventData)
    {
      PlayerEventData eventData = (PlayerEventData) data;

      // Every player event replaces the current item, including pause and stop, and the item may
      // be null.
      this.mPlayableItem = eventData.getItem();
      // When the item's URL is already cached, the item is pointed at the cache directory before
      // any player receives it.
      if(mPlayableItem != null && mAudioDiskCache.exists(mPlayableItem.getUrl())){
        mPlayableItem.setCacheFileInfo(mAudioDiskCache.getCacheFileDirPath());
      }

      // A player is fetched only for a play event or when none exists yet. The old player is
      // stopped first if it is playing, so it does not keep sounding after the switch.
      if (null != mPlayableItem && (null == mPlayer || eventObject.isTagWith(GlobalConstant.EVENT_TAG_PLAYER_PLAY)))
      {
        if (null != mPlayer && mPlayer.isPlaying())
        {
          mPlayer.stop();
        }
        // The item's player type decides which player PlayerManager returns, and this service
        // becomes its listener.
        this.mPlayer = PlayerManager.getInstance().getCurrentPlayer(mPlayableItem.getPlayerType());
        this.mPlayer.setPlayerListener(this);
      }
      // With a null item and no earlier player, there is nothing to command.
      if (null == mPlayer) return;
      // One tag acts per event, tested in this order; an event with none of these tags only
      // updates the item and player.
      if (eventObject.isTagWith(GlobalConstant.EVENT_TAG_PLAYER_PLAY))
      {
        mPlayer.play(this.mPlayableItem);
      } else if (eventObject.isTagWith(GlobalConstant.EVENT_TAG_PLAYER_PAUSE))
      {
        mPlayer.pause();
      } else if (eventObject.isTagWith(GlobalConstant.EVENT_TAG_PLAYER_RESUME))
      {
        mPlayer.resume();
      } else if (eventObject.isTagWith(GlobalConstant.EVENT_TAG_PLAYER_STOP))
      {
        mPlayer.stop();
      }
    }
  }

  private void pause()
  {
    if (null != mPlayer)
    {
      mPlayer.pause();
    }
  }

  private void resume()
  {
    if (null != mPlayer)
    {
      mPlayer.resume();
    }
  }

  @Override
  public void onPrepare()
  {
  }

  @Override
  public void onOpening()
  {
  }

  /**
   * Created with the constructing thread's looper, which for a service is the main thread, so the
   * callbacks below reach the client on that thread.
   */
  private Handler mHandler = new Handler();

  @Override
  public void onStarted()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The duration is read when the runnable runs, not when the player fired the callback.
        if (mPlayerListener != null) mPlayerListener.onStarted(mPlayer.getDuration());
      }
    });
  }

  @Override
  public void onFinished()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // True marks playback that ran to its end; onStopped below sends false instead.
        if (mPlayerListener != null) mPlayerListener.onStopped(true);
      }
    });
  }

  @Override
  public void onPaused()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mPlayerListener != null) mPlayerListener.onPaused();
      }
    });
  }

  @Override
  public void onResumed()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Sends the playback position at the moment the runnable runs.
        if (mPlayerListener != null) mPlayerListener.onResumed(mPlayer.getCurrentTime());
      }
    });
  }

  @Override
  public void onStopped()
  {
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mPlayerListener != null) mPlayerListener.onStopped(false);
      }
    });
  }

  @Override
  public void onBuffering(int percent)
  {
  }

  @Override
  public void onErrorOccured(int errorCode, String errorMsg)
  {
  }

  @Override
  public void onStreamDataEnd(String cacheKey, byte[] buffer)
  {
    // Saves only under a non-blank key, only buffers longer than 10240 bytes, and never over an
    // existing entry. For example, a 10240-byte buffer is dropped, while a 10241-byte buffer under
    // a new key is saved.
    if(mAudioDiskCache != null && StringUtil.isNotBlank(cacheKey) && buffer != null && buffer.length > 10240 && !mAudioDiskCache.exists(cacheKey)){
      mAudioDiskCache.save(cacheKey, buffer);
    }
  }
}

/*
 * Shows the names of the three sounds reported by RingtoneManagerStanderd (current ringtone, alarm
 * and notification) and lets the user play, pause or resume each through a PlayButton. A click is
 * mapped to a ringtone type, and toggleRingtone looks up that RingInfo, makes its button the
 * active mPlayButton and posts a play, pause or resume event on the EventBus. The fragment
 * registers itself as the BizService player listener. Its onStarted, onPaused, onResumed and
 * onStopped callbacks drive the active button's progress animation. mPlayButton and mIsPlaying are
 * the shared state that decide which event the next click sends.
 */
package com.bravaza.music.atls.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.GlobalConstant;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.bravaza.music.atls.listeners.OnPlayerListener;
import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.enums.EnumRingtoneType;
import com.bravaza.music.atls.ringtone.RingtoneManagerStanderd;
import com.bravaza.music.atls.service.BizService;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.view.PlayButton;
import com.bravaza.music.lsdk.R;

import de.greenrobot.event.EventBus;

public class MyRingInfoFragment extends BaseFragment implements OnPlayerListener, OnRefreshListener<Integer, Integer, RingItem> {

    @Bind(R.id.tv_phone_incoming)
    TextView tvPhoneIncoming;
    @Bind(R.id.btn_incoming)
    PlayButton btnIncoming;
    @Bind(R.id.rl_incoming)
    RelativeLayout rlChangeButtonIncoming;
    @Bind(R.id.ll_change_button_incoming)
    LinearLayout llChangeButtonIncoming;
    @Bind(R.id.tv_phone_alarm)
    TextView tvPhoneAlarm;
    @Bind(R.id.btn_lock)
    PlayButton btnClock;
    @Bind(R.id.rl_clock)
    RelativeLayout rlClock;
    @Bind(R.id.ll_change_button_clock)
    LinearLayout llChangeButtonClock;
    @Bind(R.id.tv_phone_note)
    TextView tvPhoneNote;
    @Bind(R.id.btn_note)
    PlayButton btnNote;

    @Bind(R.id.rl_note)
    RelativeLayout rlNote;

    private View mView;
    Intent intent;
    private BizService mBizService;
    /**
     * When false, the next toggle posts PLAY rather than PAUSE or RESUME; it is set true after
     * that first post or in onStarted, and cleared by onStopped.
     */
    private boolean mIsPlaying;
    /**
     * Recreated on every getRingtoneName and toggleRingtone call rather than reused.
     */
    private RingtoneManagerStanderd mRingtoneManagerStanderd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mView = inflater.inflate(R.layout.fragment_user_music, container, false);
        ButterKnife.bind(this, mView);
        // initData runs before initView, so initView's setVisibility calls come last and all three
        // buttons end up visible on creation even where getRingtoneName hid one.
        initData();
        initView();
        return mView;
    }

    private void initView() {
        btnIncoming.setVisibility(View.VISIBLE);
        btnClock.setVisibility(View.VISIBLE);
        btnNote.setVisibility(View.VISIBLE);
    }

    private void initData() {
        getRingtoneName();
    }

    @Override
    public void reflashUI() {
        // Only re-reads the names and does not call initView, so buttons hidden here for a missing
        // ringtone stay hidden.
        this.initData();
    }

    private void getRingtoneName() {
        mRingtoneManagerStanderd = new RingtoneManagerStanderd();
        String ringtoneName=gainRingName(mRingtoneManagerStanderd.getCurrentRingtone(activity));

        // When no name is found the label keeps its previous text and only the button is hidden.
        if(ringtoneName!=null)
        {
            tvPhoneIncoming.setText(ringtoneName);
            btnIncoming.setVisibility(View.VISIBLE);
        }else {
            btnIncoming.setVisibility(View.GONE);
        }

        ringtoneName=gainRingName(mRingtoneManagerStanderd.getCurrentAlarm(activity));
        if(ringtoneName!=null)
        {
            tvPhoneAlarm.setText(ringtoneName);
            btnClock.setVisibility(View.VISIBLE);
        }else {
            btnClock.setVisibility(View.GONE);
        }

        ringtoneName=gainRingName(mRingtoneManagerStanderd.getCurrentNotifcation(activity));
        if(ringtoneName!=null)
        {
            tvPhoneNote.setText(ringtoneName);
            btnNote.setVisibility(View.VISIBLE);
        }else {
            btnNote.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null for a null info or a blank name, otherwise trims a suffix: everything from the
     * last '-' is dropped if any '-' exists, else from the last '_', else every '.mp3' is removed.
     * For example 'Rain-Piano-01.mp3' gives 'Rain-Piano', 'bell_2.mp3' gives 'bell' and
     * 'chime.mp3' gives 'chime'.
     */
    private String gainRingName(RingInfo info)
    {
        if (info==null)return  null;

        String ringtoneName=info.getName();

        if (StringUtil.isBlank(ringtoneName)){
            return null;
        }else {
            // The dash test wins over the others, so 'a_b-c.mp3' becomes 'a_b', and the '.mp3'
            // branch is reached only when neither separator occurs.
            if (ringtoneName.indexOf("-") > -1)
            {
                ringtoneName = ringtoneName.substring(0, ringtoneName.lastIndexOf("-"));
            }else if (ringtoneName.indexOf("_") >  -1)
            {
                ringtoneName = ringtoneName.substring(0,ringtoneName.lastIndexOf("_"));
            }else if (ringtoneName.indexOf(".mp3") >  -1)
            {
                ringtoneName = ringtoneName.replace(".mp3", "");
            }
            return ringtoneName;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields; until the next onCreateView binds again, code touching them
        // sees null.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick({R.id.btn_incoming, R.id.btn_lock, R.id.btn_note, R.id.ll_change_button_incoming, R.id.ll_change_button_clock,
            R.id.ll_change_button_note})
    public void onClick(View view) {
        // Each button and its change-button row send the same ringtone type, so tapping either
        // toggles the same sound.
        switch (view.getId()) {
            case R.id.btn_incoming:
            case R.id.ll_change_button_incoming:
                toggleRingtone(EnumRingtoneType.来电.getValue());
                break;
            case R.id.btn_lock:
            case R.id.ll_change_button_clock:
                toggleRingtone(EnumRingtoneType.闹铃.getValue());
                break;
            case R.id.btn_note:
            case R.id.ll_change_button_note:
                toggleRingtone(EnumRingtoneType.短信.getValue());
                break;
        }
    }

    // Toggles playback of the currently set ringtone of the given type
    public void toggleRingtone(int type)
    {
        try
        {
            RingInfo mRingInfo = null;
            mRingtoneManagerStanderd = new RingtoneManagerStanderd();
            // type is matched against 2, 3 and 4; any other value leaves mRingInfo null and
            // nothing is posted. A null lookup returns before switchPlayButton, so the active
            // button stays unchanged.
            switch (type)
            {
                case 2:
                    mRingInfo = mRingtoneManagerStanderd.getCurrentRingtone(activity);
                    if (mRingInfo==null)
                    {
                        return ;
                    }
                    switchPlayButton(btnIncoming);
                    break;
                case 3:
                    mRingInfo = mRingtoneManagerStanderd.getCurrentAlarm(activity);
                    if (mRingInfo==null)
                    {
                        return ;
                    }
                    switchPlayButton(btnClock);
                    break;
                case 4:
                    mRingInfo = mRingtoneManagerStanderd.getCurrentNotifcation(activity);
                    if (mRingInfo==null)
                    {
                        return ;
                    }
                    switchPlayButton(btnNote);
                    break;
            }
            if (mRingInfo != null)
            {
                PlayerEventData data = new PlayerEventData(mRingInfo);
                // If mIsPlaying is false, PLAY is posted and the flag set; otherwise a playing
                // button gets PAUSE, a completed one PLAY again, and any other state RESUME.
                // Example: a first tap on the alarm button posts PLAY, a second tap while it plays
                // posts PAUSE, and a third posts RESUME.
                if (null != mPlayButton) {
                    mBizService = GlobalApp.getBizService();
                    // Registering on each toggle makes this fragment the receiver of onStarted and
                    // the other player callbacks.
                    mBizService.setPlayerListener(this);
                    if(!mIsPlaying){
                        EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_PLAY, data));
                        mIsPlaying = true;
                    }else{
                        if(mPlayButton.isPlaying()){
                            EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_PAUSE,  data));
                        }else if(mPlayButton.isComplete()) {
                            EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_PLAY, data));
                        }else{
                            EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_RESUME,  data));
                        }
                    }
                }
            }
        } catch (Exception exception)
        {
            // Any exception during lookup or posting is printed and the click is otherwise
            // ignored.
            exception.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field, so this.mPlayButton names the active button. When a
     * different button was active, onStopped(false) first resets that old button's icon and
     * animation and clears mIsPlaying, so the following toggle posts PLAY for the new sound
     * instead of PAUSE or RESUME.
     */
    private void switchPlayButton(PlayButton mPlayButton)
    {
        try
        {
            if (this.mPlayButton == null) {
            this.mPlayButton = mPlayButton;
            } else if (this.mPlayButton != mPlayButton) {
            onStopped(false);
            this.mPlayButton = mPlayButton;
            }
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * The button whose icon and animation follow the player; null until the first toggle that
     * finds a RingInfo.
     */
    private PlayButton mPlayButton = null;
    /**
     * Makes the same play, pause or resume choice as toggleRingtone, but builds PlayerEventData
     * from the activity and a String carried in message.obj; a non-String obj throws
     * ClassCastException at the cast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PlayerEventData data = new PlayerEventData(activity, (String) message.obj);
            if (null != mPlayButton) {
                mBizService = GlobalApp.getBizService();
                mBizService.setPlayerListener(MyRingInfoFragment.this);
                if(!mIsPlaying){
                    EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_PLAY, data));
                    mIsPlaying = true;
                }else{
                    if(mPlayButton.isPlaying()){
                        EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_PAUSE,  data));
                    }else if(mPlayButton.isComplete()) {
                        EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_PLAY, data));
                    }else{
                        EventBus.getDefault().post(new EventObject<Object>(GlobalConstant.EVENT_TAG_PLAYER_RESUME,  data));
                    }
                }
            }
        }
    };

    @Override
    public void onRefresh(Integer no, Integer total, RingItem result) {

    }

    @Override
    public void onStarted(int duration) {
        if (null != mPlayButton) {
            // A zero duration returns early, leaving mIsPlaying and the animation untouched;
            // otherwise the animation is stopped and restarted so it runs for the new duration.
            if(duration==0)
                return;
            mIsPlaying = true;
            mPlayButton.stopProAnim();
            mPlayButton.startProAnim(duration);
        }
    }

    @Override
    public void onPaused() {
        if (null != mPlayButton) {
            // mIsPlaying stays true, so the next click chooses PAUSE, PLAY or RESUME from the
            // button's own state.
            mPlayButton.stopProAnim();
        }
    }

    @Override
    public void onResumed(int duration) {
        if (null != mPlayButton) {
            mPlayButton.startProAnim(duration);
        }
    }

    @Override
    public void onStopped(boolean success) {
        // Also called from switchPlayButton with false; it resets the icon to the start drawable
        // and clears mIsPlaying, so the next toggle posts PLAY.
        if (null != mPlayButton) {
            mIsPlaying = false;
            mPlayButton.setPlayStatusIcon(R.drawable.icon_play_start_normal);
            mPlayButton.stopProAnim();
        }
    }
}

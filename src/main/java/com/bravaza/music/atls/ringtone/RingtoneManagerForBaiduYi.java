/*
 * Extends the standard ringtone manager for a dual-SIM model. Call and notification ringtones are
 * set the standard way first and then written to each inserted SIM through reflection on the
 * hidden class android.provider.Telephony$SIMInfo. For those two types the applied check reads the
 * first SIM's fields instead of the standard check. Reflection failures are only logged, so
 * setting keeps whatever the standard step did and checking returns false.
 */
package com.bravaza.music.atls.ringtone;

import android.content.Context;
import android.net.Uri;

import com.socks.library.KLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class RingtoneManagerForBaiduYi extends RingtoneManagerStanderd
{
  private final static String TAG = "RingtoneManagerForBaiduYi";

  /**
   * Local selectors telling the reflective helpers whether to touch the call ringtone or the SMS
   * ringtone.
   */
  private static final int TYPE_CALLRINGTONE = 0x1;
  private static final int TYPE_SMSRINGTONE = 0x2;

  /**
   * <p>Title: setRingByReflect</p>
   * <p>Description: 使用反射设置铃声(包括通知铃声)</p>
   *
   * @param context
   * @param ringUri
   * @param ringtoneType
   */
  private void setRingByReflect(Context context, Uri ringUri, int ringtoneType) {
    // The list method and both setters are looked up once; then each SIM in the returned list gets
    // the URI string together with its own mSimId. A ringtoneType other than the two selectors
    // sets nothing.
    try {
      Class<?> localClass = Class.forName("android.provider.Telephony$SIMInfo");
      Method localSIMInfo = localClass.getMethod("getInsertedSIMList", new Class[]{Context.class});
      Method localSetCallRingTone = localClass.getMethod("setCallRingTone", new Class[]{Context.class, String.class, Long.TYPE});
      Method localSetSMSRingTone = localClass.getMethod("setSMSRingTone", new Class[]{Context.class, String.class, Long.TYPE});
      // Invoked with a null receiver, so getInsertedSIMList is called as a static method.
      Object obj = localSIMInfo.invoke((Object)null, new Object[]{context});
      List<?> localList = (List<?>)obj;
      Iterator localIterator = localList.iterator();
      while(localIterator.hasNext()) {
        Object localObject1 = localIterator.next();
        Field localField = localClass.getField("mSimId");
        // The long field value is boxed to Long so it fits the Long.TYPE parameter of the setters.
        Long localLong = localField.getLong(localObject1);
        Object[] arrayOfObject = new Object[]{context, ringUri.toString(), localLong};
        switch(ringtoneType){
          case TYPE_CALLRINGTONE:
            localSetCallRingTone.invoke(localObject1, arrayOfObject);
            break;
          case TYPE_SMSRINGTONE:
            localSetSMSRingTone.invoke(localObject1, arrayOfObject);
            break;
        }
      }
    } catch (Exception e) {
      // A failure partway through the loop stops it, and SIMs already handled keep the new
      // ringtone.
      KLog.e(TAG, e.getLocalizedMessage());
    }
  }

  /**
   * <p>Title: isRingApplyedByReflect</p>
   * <p>Description: 使用反射判断铃声是否已经被应用</p>
   *
   * @param context
   * @param ringPath
   * @param ringtoneType
   * @return
   */
  private boolean isRingApplyedByReflect(Context context, String ringPath, int ringtoneType) {
    // Resolves the path to a URI string and compares it with the call or SMS ringtone field of the
    // first inserted SIM only. With no SIMs or a null field, the compared value stays as
    // initialized.
    try {
      Uri ringUri = this.getRingUri(context, ringPath);
      // A path that resolves to no URI counts as not applied.
      if(ringUri == null) return false;
      Class<?> localClass = Class.forName("android.provider.Telephony$SIMInfo");
      Method localSIMInfo = localClass.getMethod("getInsertedSIMList", new Class[]{Context.class});
      String ringUriStr = ringUri.toString();
      String actRingUriStr = "";
      Object obj;
      List<?> simList;
      Field localField;
      obj = localSIMInfo.invoke(null, new Object[]{context});
      simList = (List<?>)obj;
      if(simList.size() > 0){
        Object simInfo = simList.get(0);
        switch(ringtoneType){
          case TYPE_CALLRINGTONE:
            localField = localClass.getField("mCallRingTone");
            Object localObject1 = localField.get(simInfo);
            if(localObject1 != null) actRingUriStr = localObject1.toString();
            break;
          case TYPE_SMSRINGTONE:
            localField = localClass.getField("mSmsRingTone");
            Object localObject2 = localField.get(simInfo);
            if(localObject2 != null) actRingUriStr = localObject2.toString();
        }
      }
      return ringUriStr.equals(actRingUriStr);
    } catch (Exception e) {
      // Any lookup or access failure is logged and reported as not applied.
      KLog.e(TAG, e.getLocalizedMessage());
    }
    return false;
  }

  /**
   * The standard setting always runs; the per-SIM write follows only when ringtype[0] equals the
   * first entry of the ringtone or notification type array, and other types get only the standard
   * setting.
   */
  @Override
  protected void setRingByType(Context context, String[] ringtype, Uri ringUri) {
    super.setRingByType(context, ringtype, ringUri);
    if(this.getRingtoneType()[0].equals(ringtype[0])) {
      this.setRingByReflect(context, ringUri, TYPE_CALLRINGTONE);
    }else if(this.getNotificationType()[0].equals(ringtype[0])) {
      this.setRingByReflect(context, ringUri, TYPE_SMSRINGTONE);
    }
  }

  /**
   * Unlike setRingByType, this compares the whole ringtype string. For call and notification types
   * the answer comes only from the SIM fields, and any other type defers to the standard check.
   */
  @Override
  protected boolean isRingApplyed(Context context, String ringtype, String data, String title) {
    if(this.getRingtoneType()[0].equals(ringtype)){
      return this.isRingApplyedByReflect(context, data, TYPE_CALLRINGTONE);
    }else if(this.getNotificationType()[0].equals(ringtype)){
      return this.isRingApplyedByReflect(context, data, TYPE_SMSRINGTONE);
    }else{
      return super.isRingApplyed(context, ringtype, data, title);
    }
  }

}

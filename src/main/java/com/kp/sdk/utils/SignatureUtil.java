/*
 * Computes the lowercase hex MD5 of the running app's first signing certificate, using the package
 * name and PackageManager from SdkInitializer.appContext, which must already be set. On Android 9
 * (API 28) and later it reads signingInfo.getApkContentsSigners; earlier versions read the
 * signatures array. Both branches turn each digest byte into two hex digits, giving a 32-character
 * string. The result is "" when there is no signer or the package lookup fails, and null when MD5
 * is unavailable.
 */
package com.kp.sdk.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.kp.sdk.utils.log.KPLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import valredex.SdkInitializer;

public final class SignatureUtil {

  public static String getSignatureMd5() {
    String md5 = "";
    try {
      String packageName = SdkInitializer.appContext.getPackageName();
      PackageManager mgr = SdkInitializer.appContext.getPackageManager();

      // GET_SIGNING_CERTIFICATES and signingInfo exist only from API 28, so older devices use
      // GET_SIGNATURES.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        PackageInfo pi = mgr.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        Signature[] signs = pi.signingInfo.getApkContentsSigners();
        // With no signers the hashing is skipped and the method returns "".
        if (signs.length > 0) {
          byte[] sign = signs[0].toByteArray();
          try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sign);
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
              // Masking with 0xFF turns a signed byte into 0..255: byte -1 becomes 255, giving
              // "ff", while byte 10 gives "a", which the check below pads to "0a".
              String h = Integer.toHexString(0xFF & b);
              if (h.length() == 1) {
                hexString.append('0');
              }
              hexString.append(h);
            }
            md5 = hexString.toString();
          } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // null tells callers the digest could not be computed, unlike the "" returned when
            // there is no signer.
            md5 = null;
          }
        }
      } else {
        PackageInfo packageInfo =
                mgr.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      Signature[] signs = packageInfo.signatures;
      if (signs.length > 0) {
        byte[] sign = signs[0].toByteArray();
        try {
          MessageDigest md = MessageDigest.getInstance("MD5");
          byte[] digest = md.digest(sign);
          StringBuilder hexString = new StringBuilder();
          for (byte b : digest) {
            String h = Integer.toHexString(0xFF & b);
            if (h.length() == 1) {
              hexString.append('0');
            }
            hexString.append(h);
          }
          md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          md5 = null;
        }
        // Only this pre-API-28 branch writes the digest to the log.
        KPLog.i("KPSignUtil", "MD5: " + md5);
      }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // The stack trace is printed, and md5 keeps its initial "".
      e.printStackTrace();
    }
    return md5;
  }
}

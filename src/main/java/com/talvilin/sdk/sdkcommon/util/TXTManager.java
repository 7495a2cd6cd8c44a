/*
 * Saves and loads string values as "<key>.txt" files under one external-storage directory, and
 * reports each result asynchronously by firing a SaveData or GetSaveData event with an
 * SDKErrMsgInfo JSON that carries the request's msgId. When storage permissions are missing on API
 * 23 and later, it requests them, parks the context and request in fields, and registers
 * ReTryWrite or ReTryRead on the RequestPermissions event. The retry removes its handler and runs
 * the operation again. All file paths go through resolveKeyFile, which rejects any key that would
 * land outside the root directory.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestSaveInfo;
import com.talvilin.sdk.sdkcommon.report.SDKReportCode;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 缓存到本地的一个txt文件
 * 用于保存key-value类型的数据
 */
public class TXTManager
{
    /**
     * The path is computed once, when the class loads.
     */
    public static String rootTXTPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/testTXT";
    private static TXTManager _Instance = null;
    /**
     * Only one pending write and one pending read are kept, so a second deferred request before
     * the retry replaces the first one's context and info.
     */
    private Context _tempWritecontext;
    private SDKRequestSaveInfo _tempWriteInfo;

    private Context _tempReadcontext;
    private SDKRequestSaveInfo _tempReadInfo;

    public  static TXTManager getInstance()
    {
        // The instance is created on first use, and this same instance is the target of the retry
        // handlers registered with SDKEventManager.
        if(_Instance == null)
            _Instance =  new TXTManager();
        return _Instance;
    }

    public void ReTryWrite()
    {
        // The handler is removed first; if permission is still missing, writeToTXT registers it
        // again.
        SDKEventManager.getInstance().RemoveEvent(CommonEventKey.RequestPermissions,this,"ReTryWrite");
        writeToTXT(_tempWritecontext,_tempWriteInfo);
    }
    //写入txt
    public void writeToTXT(Context context,SDKRequestSaveInfo info)
    {
        // A false result means checkPermission has already asked for the permissions, so the
        // result event is only fired later, after the retry.
        if(checkPermission(context,rootTXTPath))
        {
            createDirectory(rootTXTPath);
            SDKErrMsgInfo message = SDKUtil.GetErrString(SDKErrEnum.NONE,"保存成功",0);
            message.msgId = info.msgId;
            try
            {
                // A key that resolves outside the root throws IOException here, which is reported
                // as an External_Save error.
                File f = resolveKeyFile(info.key);
                f.createNewFile();
                // FileOutputStream truncates an existing file, so saving again replaces the old
                // value. The writer uses the default charset.
                FileOutputStream fos = new FileOutputStream(f);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(info.value);
                bw.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                message.msg = e.toString();
                message.code = SDKErrCodeEnum.External_Save.Value();
                message.err =SDKErrEnum.SDK_ERR.Value();
            }
            // The event fires on both success and failure, and msgId lets the listener match it to
            // its request.
            SDKEventManager.getInstance().CallEvent(CommonEventKey.SaveData, message.toJsonString());
        }else
        {
            _tempWritecontext = context;
            _tempWriteInfo = info;
            SDKEventManager.getInstance().AddEvent(CommonEventKey.RequestPermissions, this, "ReTryWrite");
        }
    }
    /**
     * 创建根缓存目录
     */
    public void createDirectory(String p_strPath)
    {
        File file = new File(p_strPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
    }




    public void ReTryRead()
    {
        SDKLog.e("重新读取：");
        SDKEventManager.getInstance().RemoveEvent(CommonEventKey.RequestPermissions,this,"ReTryRead");
        readFromTXT(_tempReadcontext,_tempReadInfo);
    }
    //读取txt
    public void readFromTXT(Context context,SDKRequestSaveInfo info)
    {
        if(checkPermission(context,rootTXTPath))
        {
            String result = "";
            StringBuilder sb = new StringBuilder();
            File f = null;

            try
            {
                f = resolveKeyFile(info.key);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            SDKErrMsgInfo message = SDKUtil.GetErrString(SDKErrEnum.NONE,"获取成功",0);
            message.msgId = info.msgId;
            if (f != null && f.exists())
            {
                try
                {
                    FileInputStream fis = new FileInputStream(f);
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));

                    // readLine drops line breaks, so a saved value of "a\nb" is read back as "ab".
                    while ((result = br.readLine()) != null)
                    {
                        sb.append(result);
                    }
                    br.close();
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                // An IOException during the read is only logged; success is still reported with
                // whatever text was read.
                message.msg = sb.toString();
                message.code =SDKErrCodeEnum.NONE.Value();
            }else
            {
                // This branch covers both a missing file and a key rejected by resolveKeyFile,
                // since that leaves f null.
                message.err = SDKErrEnum.SDK_ERR.Value();
                message.msg = "没有对应的保存数据";
                message.code =SDKErrCodeEnum.External_Load.Value();
            }
            SDKEventManager.getInstance().CallEvent(CommonEventKey.GetSaveData, message.toJsonString());
        }else
        {
            _tempReadcontext = context;
            _tempReadInfo =info;
            SDKEventManager.getInstance().AddEvent(CommonEventKey.RequestPermissions,this,"ReTryRead");
        }
    }

    /**
     * 根据key得到缓存目录下的txt文件，文件必须位于缓存目录之内
     */
    private static File resolveKeyFile(String key) throws IOException
    {
        // Canonical paths resolve ".." and symlinks, so a key of "../x" ends up outside base and
        // is rejected. The separator is added so that a sibling directory such as "testTXT2"
        // cannot pass the prefix check.
        File base = new File(rootTXTPath).getCanonicalFile();
        File f = new File(base, key + ".txt").getCanonicalFile();
        if (!f.getPath().startsWith(base.getPath() + File.separator))
        {
            throw new IOException("invalid key: " + key);
        }
        return f;
    }

    /**
     * Android 6.0之后动态请求权限
     **/
    private boolean checkPermission(Context context,String rootPath)
    {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查手机写入权限
            int writePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                 /*
                  * 如果尚未授权，则请求用户授予该权限
                  */
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED)
            {
                File path = new File(rootPath);
                // mkdirs also returns false when the directory already exists, so the "fail" log
                // does not mean the directory is unusable.
                if(path.mkdirs())
                {
                    SDKLog.i("permission -------------> " + path.getAbsolutePath());
                }else
                {
                    SDKLog.i("permission -------------fail to make file ");
                }

                flag = true;
            }else
            {
                ((Activity)context).requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, CommonEventKey.RC_Permission);
                // The context must be an Activity for the cast above. The request step is
                // reported, and false makes the caller defer its work.
                SDKReportManager.StartSDKStepReport(context, SDKReportCode.SDKRequestPermissionStart,Manifest.permission.WRITE_EXTERNAL_STORAGE+","+Manifest.permission.READ_EXTERNAL_STORAGE);
                flag = false;
            }
        } else{
            SDKLog.i("------------- Build.VERSION.SDK_INT < 23 ------------");
            // Below API 23 these permissions are granted at install time, so no check is made.
            flag = true;
        }
        return flag;
    }
}

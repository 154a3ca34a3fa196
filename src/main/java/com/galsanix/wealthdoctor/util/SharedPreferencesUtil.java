/*
 * Saves and reads single values in one private preferences file. It picks the typed put or get
 * call from the simple class name of the object passed, and supports Integer, Boolean, String,
 * Float and Long.
 */
package com.galsanix.wealthdoctor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
// 指定该文件在手机上的储存名称   
 private static final String FILE_NAME="save_file_name";  

 //1.将object对象根据相应的key 存入到手机上相应的 save_file_name文件内 
 public static void saveData(Context context,String key, Object object){    
     //需要通过getClass().getSimpleName()来判断类型
     String className=object.getClass().getSimpleName();
     SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);                
     SharedPreferences.Editor edit = sp.edit();      
     // Any other type, such as Double, stores nothing, yet the commit still runs. A null object
     // throws NullPointerException at getSimpleName.
     if("Integer".equals(className)){    
         edit.putInt(key, (Integer)object);    
     }else if("Boolean".equals(className)){        
         edit.putBoolean(key, (Boolean)object);    
     }else if("String".equals(className)){        
         edit.putString(key, (String)object);    
     }else if("Float".equals(className)){        
         edit.putFloat(key, (Float)object);    
     }else if("Long".equals(className)){        
         edit.putLong(key, (Long)object);    
     }
     // commit() writes to disk on the calling thread; its boolean result is not checked.
     edit.commit();    
 }    

 //2.根据相应的key 取出对应的object对象
 public static Object getData(Context context,String key, Object object){    
     // The default value decides which type is read: a String default reads a String. A key stored
     // under another type makes the typed getter throw ClassCastException, and an unsupported
     // default type returns null.
     String className=object.getClass().getSimpleName();
     SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
     Object value=null;  
     if("Integer".equals(className)){    
         value = sp.getInt(key, (Integer)object);    
     }else if("Boolean".equals(className)){        
         value = sp.getBoolean(key, (Boolean)object);    
     }else if("String".equals(className)){        
         value = sp.getString(key, (String)object);    
     }else if("Float".equals(className)){        
         value = sp.getFloat(key, (Float)object);    
     }else if("Long".equals(className)){        
         value = sp.getLong(key, (Long)object);    
     }    
     return value;    
 } 

 /**
  * Removes every key in the file, including the login and care ids.
  */
 public static void clearData(Context mContext){
     mContext.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit().clear().commit();
 }
}

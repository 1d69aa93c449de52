// Stand-in for the operator app market's interface (com.ihome.android.market2.aidl.AppOperateAidl), in
// the hand-written AIDL form of com.iflytek.service.IMusicServiceListener.
package com.ihome.android.market2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppOperateAidl
  extends IInterface
{
  /** True when the market holds a newer version of the package. */
  public boolean appUpdateCheck(String packageName)
    throws RemoteException;
  
  /** Updates the package; JSON {"result":..,"description":".."}. */
  public String appOperate(String packageName)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements AppOperateAidl
  {
    private static final String DESCRIPTOR = "com.ihome.android.market2.aidl.AppOperateAidl";
    static final int TRANSACTION_appUpdateCheck = 1;
    static final int TRANSACTION_appOperate = 2;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static AppOperateAidl asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof AppOperateAidl)) {
        return (AppOperateAidl)iin;
      }
      return new Proxy(obj);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      case IBinder.INTERFACE_TRANSACTION: 
        reply.writeString(DESCRIPTOR);
        break;
      case TRANSACTION_appUpdateCheck: 
        data.enforceInterface(DESCRIPTOR);
        boolean hasUpdate = appUpdateCheck(data.readString());
        reply.writeNoException();
        reply.writeInt(hasUpdate ? 1 : 0);
        break;
      case TRANSACTION_appOperate: 
        data.enforceInterface(DESCRIPTOR);
        String result = appOperate(data.readString());
        reply.writeNoException();
        reply.writeString(result);
        break;
      default: 
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }
    
    private static class Proxy
      implements AppOperateAidl
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public boolean appUpdateCheck(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          this.mRemote.transact(Stub.TRANSACTION_appUpdateCheck, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String appOperate(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          this.mRemote.transact(Stub.TRANSACTION_appOperate, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

// Stand-in for the operator's order plug-in interface (com.ott.plugin.service.IMyService), in the
// hand-written AIDL form of com.iflytek.service.IMusicServiceListener.
package com.ott.plugin.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMyService
  extends IInterface
{
  /** The order check: JSON with RESULT, CLIENTID, ACCOUNT, USERTOKEN, PRODUCTLIST, AREA. */
  public String authentication()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IMyService
  {
    private static final String DESCRIPTOR = "com.ott.plugin.service.IMyService";
    static final int TRANSACTION_authentication = 1;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static IMyService asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof IMyService)) {
        return (IMyService)iin;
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
      case TRANSACTION_authentication: 
        data.enforceInterface(DESCRIPTOR);
        String result = authentication();
        reply.writeNoException();
        reply.writeString(result);
        break;
      default: 
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }
    
    private static class Proxy
      implements IMyService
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
      
      public String authentication()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_authentication, data, reply, 0);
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

/*
 * Defines a Binder callback interface with one method, onCheckResult, which delivers a boolean
 * result and a tag string between processes. asInterface picks the implementation for the caller:
 * the object itself when it lives in the same process, otherwise a Proxy. Proxy writes the
 * arguments into a Parcel and sends them as transaction code 1. Stub.onTransact reads them back in
 * the same order and calls the receiver's onCheckResult.
 */
package com.iflytek.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMusicServiceListener
  extends IInterface
{
  public void onCheckResult(boolean result, String tag)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IMusicServiceListener
  {
    /**
     * Proxy writes this token and onTransact checks it with enforceInterface, so the string must
     * match on both sides.
     */
    private static final String DESCRIPTOR = "com.iflytek.service.IMusicServiceListener";
    static final int TRANSACTION_onCheckResult = 1;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static IMusicServiceListener asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      // queryLocalInterface returns the object only when the binder is local, which lets
      // same-process calls skip parceling entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof IMusicServiceListener)) {
        return (IMusicServiceListener)iin;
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
      case TRANSACTION_onCheckResult: 
        data.enforceInterface(DESCRIPTOR);
        // The boolean travels as an int that Proxy writes as 1 or 0; any nonzero value reads as
        // true. The int is read before the string because that is the order Proxy writes them.
        boolean result = data.readInt() != 0;
        onCheckResult(result, data.readString());
        // Marks the call as successful, so Proxy's readException finds no error to rethrow.
        reply.writeNoException();
        break;
      default: 
        // Unknown codes fall through to Binder's default handling, whose return value reports
        // whether the code was handled.
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }
    
    private static class Proxy
      implements IMusicServiceListener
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
      
      public void onCheckResult(boolean result, String tag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(result ? 1 : 0);
          data.writeString(tag);
          // Flags 0 make this a two-way call, so it waits until the remote onTransact has filled
          // the reply.
          this.mRemote.transact(Stub.TRANSACTION_onCheckResult, data, reply, 0);
          // Rethrows any exception that the remote side wrote into the reply.
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both parcels to the pool even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

/*
 * Both sides must agree on the descriptor string and the two transaction codes, which tag and
 * route each parcel. asInterface returns the local Stub when the binder lives in this process and
 * otherwise wraps the binder in a Proxy, so callers use one type either way. Each Proxy call
 * writes its arguments in a fixed order, waits for the transaction to finish and rethrows any
 * exception the service reported.
 */
package com.iflytek.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the music-search service: register one listener, then ask whether a song
 * exists; the answer comes back through the listener. Stub receives the calls and Proxy sends them.
 */
public interface IMusicService
  extends IInterface
{
  public void setServiceListener(IMusicServiceListener listener)
    throws RemoteException;
  
  public void checkResource(String singerName, String songName, String extend)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IMusicService
  {
    /**
     * Each call writes this descriptor as its interface token, and enforceInterface checks it on
     * receipt; a mismatch rejects the transaction.
     */
    private static final String DESCRIPTOR = "com.iflytek.service.IMusicService";
    /**
     * The codes start at 1, the value of FIRST_CALL_TRANSACTION, and must match on both sides;
     * reordering them would route calls to the wrong method.
     */
    static final int TRANSACTION_setServiceListener = 1;
    static final int TRANSACTION_checkResource = 2;
    
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface on the same binder
      // finds it in-process.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static IMusicService asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      // This returns non-null only in the process that created the Stub, so same-process callers
      // skip parceling entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && (iin instanceof IMusicService)) {
        return (IMusicService)iin;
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
      // This transaction asks which interface the binder implements, and the answer is the
      // descriptor.
      case IBinder.INTERFACE_TRANSACTION: 
        reply.writeString(DESCRIPTOR);
        break;
      case TRANSACTION_setServiceListener: 
        data.enforceInterface(DESCRIPTOR);
        // The listener travels as its binder; the caller gets a Proxy to it (or the local object).
        setServiceListener(IMusicServiceListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case TRANSACTION_checkResource: 
        data.enforceInterface(DESCRIPTOR);
        // The strings are read in the order the Proxy writes them: singer, then song, then extend.
        String singerName = data.readString();
        String songName = data.readString();
        checkResource(singerName, songName, data.readString());
        // This marker tells the Proxy's readException that the call succeeded.
        reply.writeNoException();
        break;
      default: 
        // Unknown codes go to Binder, which returns false for them.
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }
    
    private static class Proxy
      implements IMusicService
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
      
      public void setServiceListener(IMusicServiceListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder, and asInterface on the receiving side turns
          // it back into null.
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          // Flags 0 make the call synchronous, so it waits until onTransact returns on the other
          // side.
          this.mRemote.transact(Stub.TRANSACTION_setServiceListener, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels come from a pool and are recycled here even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public void checkResource(String singerName, String songName, String extend)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(singerName);
          data.writeString(songName);
          data.writeString(extend);
          this.mRemote.transact(Stub.TRANSACTION_checkResource, data, reply, 0);
          reply.readException();
          return;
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

// Stand-in for Google Play's in-app billing interface (AIDL shape: Stub on a Binder, Proxy for a remote
// binder): only the three calls InApp makes. Transaction codes are this stand-in's own.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String D = "com.android.vending.billing.IInAppBillingService";
		private static final int PURCHASES = FIRST_CALL_TRANSACTION, BUY = PURCHASES + 1, CONSUME = PURCHASES + 2;

		public Stub() {
			attachInterface(this, D);
		}

		public static IInAppBillingService asInterface(IBinder b) {
			if (b == null) return null;
			IInterface i = b.queryLocalInterface(D);
			return i instanceof IInAppBillingService ? (IInAppBillingService) i : new Proxy(b);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel d, Parcel r, int flags) throws RemoteException {
			if (code < PURCHASES || code > CONSUME) return super.onTransact(code, d, r, flags);
			d.enforceInterface(D);
			int v = d.readInt();
			String p = d.readString(), a = d.readString();
			Object o = code == PURCHASES ? getPurchases(v, p, a, d.readString())
					: code == BUY ? getBuyIntent(v, p, a, d.readString(), d.readString()) : consumePurchase(v, p, a);
			r.writeNoException();
			// Results are written with writeInt or writeBundle, without the presence int that
			// AIDL-generated code writes before a Bundle.
			if (o instanceof Integer) r.writeInt((Integer) o);
			else r.writeBundle((Bundle) o);
			return true;
		}

		private static class Proxy implements IInAppBillingService {
			private final IBinder b;

			Proxy(IBinder b) {
				this.b = b;
			}

			@Override
			public IBinder asBinder() {
				return b;
			}

			@Override
			public Bundle getPurchases(int v, String p, String type, String token) throws RemoteException {
				return (Bundle) call(PURCHASES, v, p, type, token);
			}

			@Override
			public Bundle getBuyIntent(int v, String p, String sku, String type, String payload) throws RemoteException {
				return (Bundle) call(BUY, v, p, sku, type, payload);
			}

			@Override
			public int consumePurchase(int v, String p, String token) throws RemoteException {
				return (Integer) call(CONSUME, v, p, token);
			}

			private Object call(int code, int v, String... s) throws RemoteException {
				Parcel d = Parcel.obtain(), r = Parcel.obtain();
				try {
					d.writeInterfaceToken(D);
					d.writeInt(v);
					for (String x : s) d.writeString(x);
					b.transact(code, d, r, 0);
					r.readException();
					return code == CONSUME ? (Object) r.readInt() : r.readBundle(getClass().getClassLoader());
				} finally {
					d.recycle();
					r.recycle();
				}
			}
		}
	}
}

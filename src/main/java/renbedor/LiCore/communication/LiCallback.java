/*
 * Result interface for write actions: success carries the reply's type, message, action, new id
 * and class, and failure carries the error.
 */
package renbedor.LiCore.communication;

import renbedor.LiCore.LiErrorHandler;

import com.renbedor.RenbedorManager.LiManager;

public class LiCallback {
	public interface LiCallbackAction {
		void onComplete(LiErrorHandler.RenbedorResponse type, String msg, LiRequestConst.RequestAction action, String newObjID, LiManager.LiObject obj);

		void onFailure(LiErrorHandler error);
	}
}

/*
 * Wraps a MediaSessionManager.RemoteUserInfo so two keys are equal exactly when their wrapped
 * infos are equal. The hash is taken from the same field, which keeps equals and hashCode
 * consistent.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public final class RemoteUserKey implements ParserDelegate {
    public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

    public RemoteUserKey(String info, int informationPackage, int uid) {
        // The three arguments go to RemoteUserInfo in order, as package name, process ID and user
        // ID.
        remoteUserInfo = new MediaSessionManager.RemoteUserInfo(info, informationPackage, uid);
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        else if(!(o instanceof RemoteUserKey)) {
            return false;
        }
        RemoteUserKey other = (RemoteUserKey) o;
        return this.remoteUserInfo.equals(other.remoteUserInfo);
    }

    @Override
    public int hashCode() {
        return ObjectsUtil.hash(this.remoteUserInfo);
    }
}

/*
 * A value object pairing a nullable client type with an Android client info, with equality,
 * hashing and a text form all based on both fields.
 */
package unnamed;

public final class ClientInfoImpl extends ClientInfo {
   public final ClientType clientType;
   public final AndroidClientInfo androidClientInfo;

   public ClientInfoImpl(ClientType clientType, AndroidClientInfo androidClientInfo) {
      this.clientType = clientType;
      this.androidClientInfo = androidClientInfo;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }

      if (other instanceof ClientInfo) {
         ClientInfo info = (ClientInfo)other;
         ClientType type = this.clientType;
         // clientType is compared null-safely, but androidClientInfo is dereferenced directly, so
         // it must be non-null for equals and hashCode.
         if (type == null ? ((ClientInfoImpl)info).clientType == null : type.equals(((ClientInfoImpl)info).clientType)) {
            AndroidClientInfo otherAndroidInfo = ((ClientInfoImpl)info).androidClientInfo;
            if (this.androidClientInfo.equals(otherAndroidInfo)) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      int prime = 1000003;
      ClientType type = this.clientType;
      int typeHash;
      if (type == null) {
         typeHash = 0;
      } else {
         typeHash = type.hashCode();
      }

      // The type hash (0 for null) is XORed with 1000003 and multiplied by it, then XORed with the
      // Android info hash, so equal objects hash equally.
      int hash = (typeHash ^ prime) * 1000003;
      return hash ^ this.androidClientInfo.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ClientInfo{clientType=");
      builder.append(clientType);
      builder.append(", androidClientInfo=");
      builder.append(androidClientInfo);
      builder.append("}");
      return builder.toString();
   }
}

/*
 * Computes digests of an installed package's signing certificates and returns them as lowercase
 * hex strings. getSigningHashes chooses the signer list from SigningInfo. hashSignature digests
 * each certificate with the algorithm named by digestAlgorithm, and toHex formats the bytes. The
 * static block runs initStrings, which sets that name before any method is called.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtil {
    public static int stateKey = 8746;
    public static String digestAlgorithm;
    public static void initStrings(boolean rotateState) {
        if (rotateState) initStrings(false);
        digestAlgorithm = StringDecoder.decode("");
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps a negative byte into 0..255. For example, byte -1 gives ff,
            // and byte 10 gives a, which is padded to 0a so each byte yields two chars.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
            // stateKey starts above this bound, so this block is not entered
            if (stateKey <= 8745) {
                while (true) {
                    int previous = stateKey;
                    int selector = previous + 39;
                    if (selector != 89) {
                        if (selector == 200) {
                            while (true) {
                                stateKey = (stateKey ^ 0xe14) + previous;
                            }
                        }
                        if (selector != 232) {
                            continue;
                        }
                    } else {
                        stateKey = stateKey * 54 ^ 0x12cd;
                    }
                    while (true) {
                        stateKey = (stateKey >> 38) * 8 ^ 0x511;
                        stateKey = stateKey * 54 ^ 0x12cd;
                    }
                }
            }
        }
        return sb.toString();
    }

    public static List getSigningHashes(Context context, String packageName) {
        List<String> signatures = new ArrayList<>();
        try {
            // GET_SIGNING_CERTIFICATES and signingInfo need API level 28. A package that isn't
            // installed throws NameNotFoundException, which becomes an empty list.
            SigningInfo signingInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            // With several signers, every current signer is hashed. With one signer, every entry
            // in its certificate history is hashed instead.
            if (signingInfo.hasMultipleSigners()) {
                for (Signature sig : signingInfo.getApkContentsSigners()) {
                    signatures.add(hashSignature(sig));
                }
            } else {
                for (Signature sig : signingInfo.getSigningCertificateHistory()) {
                    signatures.add(hashSignature(sig));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // An unknown algorithm name also yields an empty list, dropping any hashes already
            // computed.
            return new ArrayList<>();
        }
        return signatures;
    }

    public static String hashSignature(Signature signature) throws NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException for a name the platform lacks, and
        // getSigningHashes turns that into an empty list.
        MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
        digest.update(signature.toByteArray());
        return toHex(digest.digest());
    }

    static {
        initStrings(false);
    }
}

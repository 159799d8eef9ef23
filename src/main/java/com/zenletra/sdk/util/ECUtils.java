/*
 * Elliptic-curve helpers over prime fields: turning a TLV-encoded public key into fixed-width X
 * then Y bytes, and deriving a public key from a private key by scalar multiplication of the
 * curve's generator. toPublicKey calls multiplyPoint, which calls doublePoint and addPoints for
 * each bit of the scalar; all arithmetic uses BigInteger mod the field prime p in affine
 * coordinates. The curve's field must be an ECFieldFp or the casts throw ClassCastException.
 */
package com.zenletra.sdk.util;

import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.normal.TLV;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.normal.TLVUtil;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;

public class ECUtils {
    public static final String EC_ALGORITHM = "EC";
    public static final String ECIES_ALGORITHM = "ECIES";
    public static final String SIGNATURE_ALGORITHM = "SHA256withECDSA";
    /**
     * BigInteger常量
     */
    private static final BigInteger TWO = new BigInteger("2");
    private static final BigInteger THREE = new BigInteger("3");

    /**
     * 相加
     */
    private static ECPoint addPoints(ECPoint P, ECPoint Q, EllipticCurve ecCurve) {
        // Equal points go to doubling because the chord slope below would divide by Px - Qx = 0.
        if (P.equals(Q)) {
            return doublePoint(P, ecCurve);
        } else if (P.equals(ECPoint.POINT_INFINITY)) {
            return Q;
        } else if (Q.equals(ECPoint.POINT_INFINITY)) {
            return P;
        } else {
            ECFieldFp field = (ECFieldFp) ecCurve.getField();
            BigInteger p = field.getP();
            BigInteger Px = P.getAffineX();
            BigInteger Py = P.getAffineY();
            BigInteger Qx = Q.getAffineX();
            BigInteger Qy = Q.getAffineY();
            // Chord slope lambda = (Py - Qy) / (Px - Qx) mod p, with division done through the
            // modular inverse.
            BigInteger temp = Px.subtract(Qx);
            BigInteger temp2 = temp.modInverse(p);
            BigInteger lambda = Py.subtract(Qy).multiply(temp2).mod(p);
            // Rx = lambda^2 - Px - Qx and Ry = lambda(Qx - Rx) - Qy, each reduced mod p.
            BigInteger Rx = lambda.modPow(TWO, p).subtract(Px).subtract(Qx).mod(p);
            BigInteger Ry = Qy.negate().mod(p).add(lambda.multiply(Qx.subtract(Rx))).mod(p);
            return new ECPoint(Rx, Ry);
        }
    }

    /**
     * 功能描述：将EC公钥的TLV数据转为 x、y 坐标拼接的格式
     */
    public static byte[] concatCoordinates(byte[] publickeyBytes) throws TLVException {
        // The outer TLV's value is itself a TLV list; its first two children are read as X and Y,
        // and a list with fewer than two throws IndexOutOfBoundsException.
        List<TLV> rootTlvList =
                TLVUtil.parseTlvList(TLVUtil.parseTlvBytes(publickeyBytes).getValue());
        TLV childTlvX = rootTlvList.get(0);
        TLV childTlvY = rootTlvList.get(1);

        byte[] x = childTlvX.getValue();
        byte[] y = childTlvY.getValue();

        // A sign-padding zero goes first, then each coordinate is left-padded to the P-256 width
        // of 32 bytes, or the longer one's; a 33-byte X with a leading zero and a 31-byte Y both
        // end as 32 bytes.
        x = stripSignByte(x);
        y = stripSignByte(y);

        // Both halves end at the same width so the output splits evenly in half.
        int width = Math.max(32, Math.max(x.length, y.length));
        if (x.length < width) {
            x = padLeft(x, width - x.length);
        }
        if (y.length < width) {
            y = padLeft(y, width - y.length);
        }

        // Output is X then Y with no point-format byte in front, 64 bytes for 32-byte coordinates.
        byte[] ecPublicKeyData = new byte[x.length + y.length];
        System.arraycopy(x, 0, ecPublicKeyData, 0, x.length);
        System.arraycopy(y, 0, ecPublicKeyData, x.length, y.length);

        return ecPublicKeyData;

    }

    /**
     * 倍点
     */
    private static ECPoint doublePoint(ECPoint would_be_P, EllipticCurve ecCurve) {
        // Doubling the identity gives the identity; multiplyPoint relies on this because R starts
        // at infinity.
        if (would_be_P.equals(ECPoint.POINT_INFINITY)) {
            return would_be_P;
        } else {
            ECFieldFp field = (ECFieldFp) ecCurve.getField();
            BigInteger p = field.getP();
            BigInteger a = ecCurve.getA();
            BigInteger Px = would_be_P.getAffineX();
            BigInteger Py = would_be_P.getAffineY();
            // Tangent slope lambda = (3*Px^2 + a) / (2*Py) mod-inverse p; lambda itself is left
            // unreduced and only Rx and Ry are taken mod p.
            BigInteger Px2 = Px.pow(2);
            BigInteger _3x2 = THREE.multiply(Px2);
            BigInteger _2y = TWO.multiply(Py);
            BigInteger _2y2 = _2y.modInverse(p);
            BigInteger lambda = _3x2.add(a).multiply(_2y2);
            // Rx = lambda^2 - 2Px and Ry = lambda(Px - Rx) - Py, each reduced mod p.
            BigInteger Rx = lambda.pow(2).subtract(TWO.multiply(Px)).mod(p);
            BigInteger Ry =
                    would_be_P.getAffineY().negate().add(lambda.multiply(would_be_P.getAffineX().subtract(Rx)))
                            .mod(p);
            return new ECPoint(Rx, Ry);
        }
    }

    /**
     * 将私钥转换为公钥
     *
     * @param ecPrivateKey 私钥
     * @return 公钥
     */
    public static PublicKey toPublicKey(ECPrivateKey ecPrivateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        // d is the private scalar; Q = d*G lies on the same curve, so the public key spec reuses
        // the private key's parameters.
        BigInteger d = ecPrivateKey.getS();
        ECParameterSpec ecParams = ecPrivateKey.getParams();
        EllipticCurve ecCurve = ecParams.getCurve();

        //求Q点： Q=d*G
        ECPoint G = ecParams.getGenerator();
        ECPoint Q = multiplyPoint(G, d, ecCurve);

        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(Q, ecParams);
        // The KeyFactory is chosen by the private key's own algorithm name.
        KeyFactory keyFactory = KeyFactory.getInstance(ecPrivateKey.getAlgorithm());
        return keyFactory.generatePublic(pubKeySpec);
    }

    /**
     * 计算点P 与 标量k 的积
     *
     * @return 点R(其等于k*P)
     */
    private static ECPoint multiplyPoint(ECPoint P, BigInteger k, EllipticCurve ecCurve) {
        ECPoint R = ECPoint.POINT_INFINITY;
        ECFieldFp field = (ECFieldFp) ecCurve.getField();
        BigInteger fieldM = field.getP();
        // k is reduced mod the field prime p before its bits are taken.
        k = k.mod(fieldM);
        int n = k.bitLength();
        byte[] binarys = new byte[n];
        // Collects bits least significant first: k = 6 gives binarys {0, 1, 1}.
        for (int i = 0, len = n - 1; i <= len; i++) {
            binarys[i] = ((k.mod(TWO)).byteValue());
            k = k.divide(TWO);
        }
        // Left-to-right double-and-add from the top bit: for k = 6, R goes O to P, then 2P to 3P,
        // then 6P; k = 0 skips the loop and returns infinity.
        for (int j = n - 1; j >= 0; --j) {
            R = doublePoint(R, ecCurve);
            if ((int) (binarys[j]) == 1) {
                R = addPoints(R, P, ecCurve);
            }
        }
        return R;
    }

    /**
     * 左填充
     */
    private static byte[] padLeft(byte[] src, int num) {
        // Null or empty input returns null rather than num zero bytes.
        if ((src == null) || (src.length < 1)) {
            return null;
        }
        byte[] ret = new byte[src.length + num];
        // New arrays are zero-filled, so the first num bytes are the padding: {01} padded by 2
        // gives 00 00 01.
        System.arraycopy(src, 0, ret, num, src.length);
        return ret;
    }

    /**
     * 去掉符号位填充的0
     */
    private static byte[] stripSignByte(byte[] a) {
        // Only a zero followed by a byte with its top bit set is treated as sign padding: 00 80
        // ... loses the zero, while 00 7F ... keeps it.
        if (a.length > 1 && a[0] == 0 && (a[1] & 0x80) != 0) {
            return Arrays.copyOfRange(a, 1, a.length);
        }
        return a;
    }

}

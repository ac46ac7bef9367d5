// Stands in for the QR image of the app gateway's user/share: a QR symbol (byte mode, level L, versions 1-6, mask 0) and plain PNGs.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Qr {
    static final int[] DATA = {0, 19, 34, 55, 80, 108, 136}, EC = {0, 7, 10, 15, 20, 26, 18}, BLOCKS = {0, 1, 1, 1, 1, 1, 2};

    static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) { z = (z << 1) ^ ((z >>> 7) * 0x11D); z ^= ((y >>> i) & 1) * x; }
        return z;
    }

    static boolean[][] encode(String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        int v = 1;
        while (v <= 6 && b.length > DATA[v] - 2) v++;
        if (v > 6) throw new IllegalArgumentException("text too long for a QR symbol");
        int cap = DATA[v], ec = EC[v], nb = BLOCKS[v], bl = cap / nb, n = 17 + 4 * v;
        byte[] d = new byte[cap];
        int[] pos = {0};
        IntBinaryOperator put = (val, len) -> { for (int i = len - 1; i >= 0; i--, pos[0]++) if ((val >>> i & 1) != 0) d[pos[0] >> 3] |= 0x80 >>> (pos[0] & 7); return 0; };
        put.applyAsInt(4, 4);
        put.applyAsInt(b.length, 8);
        for (byte x : b) put.applyAsInt(x & 255, 8);
        put.applyAsInt(0, Math.min(4, cap * 8 - pos[0]));
        for (int i = (pos[0] + 7) / 8, p = 0; i < cap; i++, p++) d[i] = (byte) (p % 2 == 0 ? 0xEC : 0x11);
        int[] gen = new int[ec];
        gen[ec - 1] = 1;
        for (int i = 0, root = 1; i < ec; i++, root = mul(root, 2))
            for (int j = 0; j < ec; j++) { gen[j] = mul(gen[j], root); if (j + 1 < ec) gen[j] ^= gen[j + 1]; }
        byte[] all = new byte[cap + ec * nb];
        for (int j = 0; j < nb; j++) {
            int[] res = new int[ec];
            for (int i = 0; i < bl; i++) {
                int x = d[j * bl + i] & 255, fac = x ^ res[0];
                all[i * nb + j] = (byte) x;
                System.arraycopy(res, 1, res, 0, ec - 1);
                res[ec - 1] = 0;
                for (int k = 0; k < ec; k++) res[k] ^= mul(gen[k], fac);
            }
            for (int i = 0; i < ec; i++) all[cap + i * nb + j] = (byte) res[i];
        }
        boolean[][] m = new boolean[n][n], f = new boolean[n][n];
        java.util.function.BiConsumer<int[], Boolean> fn = (xy, dark) -> { m[xy[1]][xy[0]] = dark; f[xy[1]][xy[0]] = true; };
        for (int i = 0; i < n; i++) { fn.accept(new int[]{6, i}, i % 2 == 0); fn.accept(new int[]{i, 6}, i % 2 == 0); }
        for (int[] c : new int[][]{{3, 3}, {n - 4, 3}, {3, n - 4}})
            for (int dy = -4; dy <= 4; dy++) for (int dx = -4; dx <= 4; dx++) {
                int x = c[0] + dx, y = c[1] + dy, dd = Math.max(Math.abs(dx), Math.abs(dy));
                if (x >= 0 && y >= 0 && x < n && y < n) fn.accept(new int[]{x, y}, dd != 2 && dd != 4);
            }
        if (v >= 2) for (int dy = -2; dy <= 2; dy++) for (int dx = -2; dx <= 2; dx++)
            fn.accept(new int[]{n - 7 + dx, n - 7 + dy}, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
        int rem = 1 << 3;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = ((1 << 3) << 10 | rem) ^ 0x5412;
        for (int i = 0; i < 15; i++) {
            boolean bit = (bits >>> i & 1) != 0;
            fn.accept(i < 6 ? new int[]{8, i} : i < 8 ? new int[]{8, i + 1} : i == 8 ? new int[]{7, 8} : new int[]{14 - i, 8}, bit);
            fn.accept(i < 8 ? new int[]{n - 1 - i, 8} : new int[]{8, n - 15 + i}, bit);
        }
        fn.accept(new int[]{8, n - 8}, true);
        int i = 0;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < n; vert++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? n - 1 - vert : vert;
                    if (f[y][x]) continue;
                    if (i < all.length * 8) m[y][x] = ((all[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                    i++;
                    if ((x + y) % 2 == 0) m[y][x] = !m[y][x];
                }
        }
        return m;
    }

    static byte[] qrPng(String text) {
        boolean[][] q = encode(text);
        int s = 8, z = 4, n = q.length;
        return png((n + 2 * z) * s, (n + 2 * z) * s, (x, y) -> {
            int mx = x / s - z, my = y / s - z;
            return mx >= 0 && my >= 0 && mx < n && my < n && q[my][mx] ? 0 : 0xFFFFFF;
        });
    }

    static byte[] png(int w, int h, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { int c = rgb.applyAsInt(x, y); z.write(c >> 16 & 255); z.write(c >> 8 & 255); z.write(c & 255); }
                }
            }
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream hd = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(hd);
            o.writeInt(w); o.writeInt(h); o.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", hd.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}

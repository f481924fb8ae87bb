/*
 * Serves a local file to the player as a stream of bytes, either read straight from disk or, when
 * the URI ends in ".enc", copied from a fully decrypted copy held in memory. open() picks the
 * mode, sets the start position and returns the byte count. read() then hands out bytes until
 * bytesRemaining reaches zero, and close() releases the file and records the URI. The decrypted
 * buffer comes from the DataSpec's own cache entry, from a DecryptedFileCache kept on the
 * application object, or from decrypting the file here with AES in CBC mode. The buffer, read
 * offset and cipher stay on the instance between one open and the next.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.player.DecryptedFileCache;

public final class FileDataSource implements UriDataSource {

    /**
     * Wraps every I/O failure from opening, decrypting, reading or closing, so callers see one
     * exception type.
     */
    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }

    }

    private final TransferListener listener;
    /**
     * Holds the URI of the current open. close() sets it to null, so getUri() returns null after
     * closing.
     */
    private String uriString = "";
    /**
     * Holds the URI of the last closed source. When the next open() has the same URI, it reuses
     * mDecryptedBuffer and skips decryption.
     */
    private String mUriLastString;
    /**
     * Only needed on the encrypted path when no cache entry comes with the DataSpec. There it is
     * cast to MainApplication to reach the shared cache. The other constructors leave it null.
     */
    private Context context;

    private boolean mIsEncrypted = false;
    /**
     * Plaintext length after trailing zeros are trimmed; each encrypted open computes
     * bytesRemaining as this minus the start position.
     */
    private long mOriginalSize = 0;
    private byte[] mDecryptedBuffer;
    private Cipher cipher = null;

    private DecryptedFileCache.CacheEntry mDecryptedFile;
    /**
     * Offset in mDecryptedBuffer of the next byte read() returns.
     */
    private int mReadByte = 0;
    /**
     * Lookup table for toBytes: an index taken modulo 16 is the digit's value, so lower and upper
     * case hex digits give the same value.
     */
    private static final String VALID = "0123456789abcdef0123456789ABCDEF";
    /**
     * Used when the DataSpec's key is missing or is not exactly 32 characters long; DEFAULT_IV
     * plays the same part for the IV.
     */
    private static final String DEFAULT_KEY = "0123456789ABCDEF0123456789ABCDEF";
    private static final String DEFAULT_IV  = "01234567890123456789012345678901";
    /**
     * With PKCS5 padding, CipherInputStream removes the padding itself, so the plaintext is
     * shorter than the file.
     */
    private static final String DEFAULT_ENCRYPT_OPTION = "AES/CBC/PKCS5Padding";
    private static final String DEFAULT_ENCRYPT_PROVIDER = "BC";

    /**
     * Turns hex text into bytes, two digits per byte, and skips any character that is not in
     * VALID. For example, "1a:2B" gives 0x1a and 0x2b, because the colon is skipped and 'B' maps
     * to 11. A last digit left without a partner is dropped.
     */
    public static byte[] toBytes(String val) {

        int item;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(val.length() / 2);
        int value = 0;
        boolean start = false;

        // 2文字の16進数を1バイトにまとめる
        for (int i = 0; i < val.length(); i++) {
            // indexOf returns -1 for a character that is not in VALID, and in Java -1 % 16 is
            // still -1, so the check below skips it.
            item = VALID.indexOf(val.charAt(i)) % 16;
            if (item < 0) {
                continue;
            }
            if (start) {
                value += item;
                stream.write(value);
                start = false;
            } else {
                value = item * 16;
                start = true;
            }
        }

        return stream.toByteArray();
    }

    private long bytesRemaining;
    private boolean opened;
    private RandomAccessFile file;

    public FileDataSource() {
        this(null);
    }

    /**
     * @param listener An optional listener.
     */
    public FileDataSource(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * The context matters only for encrypted files that no cache entry covers yet.
     */
    public FileDataSource(Context context, TransferListener listener) {
        this(listener);
        this.context = context;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uriString = dataSpec.uri.toString();

        // Encryption is decided only by the URI's last extension being ".enc". A dot at index 0
        // does not count.
        int dotIndex = uriString.lastIndexOf(".");
        mIsEncrypted = false;
        if(0 < dotIndex && uriString.substring(dotIndex).equals(".enc")){
            mIsEncrypted = true;
        }
        try {
            // The file is opened in both modes. For encrypted input the handle serves only for its
            // length and for close(), and the plaintext comes from the buffer.
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            if(!mIsEncrypted){
                // Encrypted input is not seeked here, because the position counts bytes of
                // plaintext and is applied later through mReadByte.
                file.seek(dataSpec.position);
            }
            // For encrypted input this is a first figure based on the encrypted file size, and it
            // is replaced below. It still raises EOFException when the position is past the end: a
            // 100-byte file read from position 120 gives -20.
            bytesRemaining = dataSpec.length == -1 ? file.length() - dataSpec.position
                    : dataSpec.length;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
        // Set before the listener is told, so close() reports onTransferEnd only after a
        // successful open.
        opened = true;
        if (listener != null) {
            listener.onTransferStart();
        }
        if(!mIsEncrypted){
            return bytesRemaining;
        }
        // Reopening the same URI, such as after a seek, keeps the buffer and size from before;
        // only the offset changes.
        if(uriString.equals(mUriLastString)){
            mReadByte = (int) dataSpec.position;
            bytesRemaining = mOriginalSize - mReadByte;
        } else {
			// 新規の暗号化ファイルだったら、キャッシュを一旦クリア
            mDecryptedBuffer = null;
            // A cache entry passed in the DataSpec takes priority over the application cache.
            DecryptedFileCache.CacheEntry decryptedFile = dataSpec.getDecryptedFile();
            if(decryptedFile != null && decryptedFile.data != null) {
                mDecryptedBuffer = decryptedFile.data;
                bytesRemaining = decryptedFile.size;
                mOriginalSize = bytesRemaining;
				// キャッシュがあったら無条件で使用中Flagをセットする
                decryptedFile.inUse = true;
            } else {
                // The context given to the two-argument constructor must be the MainApplication.
                // The cache is created there on first use and then shared by every source that
                // reaches this point.
                MainApplication mainapplication = (MainApplication)(context);
                if(null == mainapplication.decryptedFileCache){
                    mainapplication.decryptedFileCache = (new DecryptedFileCache());
                }
                DecryptedFileCache cache = mainapplication.decryptedFileCache;
                String path = dataSpec.uri.getPath();
                String encryptKey = dataSpec.getEncryptKey();
                String encryptIV = dataSpec.getEncryptIV();

                // キャッシュへ読み込めるファイルか判定する
                boolean loadable = false;
                // The cache is tried only when path, key and IV are all non-empty. The path must
                // end in ".enc" or have no dot after its first character, and it must be cached
                // already or exist on disk.
                if (path != null && path.length() > 0 && encryptKey != null && encryptKey.length() > 0
                        && encryptIV != null && encryptIV.length() > 0) {
                    int pathDotIndex = path.lastIndexOf(".");
                    loadable = (pathDotIndex <= 0 || path.substring(pathDotIndex).equals(".enc"))
                            && (cache.isCached(path) || new File(path).exists());
                }

                // 読み込めたらキャッシュに登録、登録済みなら最終アクセス時刻を更新する
                boolean existCache = false;
                DecryptedFileCache.CacheEntry loaded;
                // Because of short-circuiting, load runs only for loadable files. A result with
                // null data falls through to decrypting here. A path that is already indexed only
                // gets its access time refreshed; otherwise the entry is added and totalSize grows
                // by its length.
                if (loadable && (loaded = cache.load(path, encryptKey, encryptIV)).data != null) {
                    if (loaded.data != null) {
                        if (cache.indexOf(loaded.path) >= 0) {
                            cache.get(loaded.path).lastAccessTime = System.currentTimeMillis();
                        } else {
                            cache.entries.add(loaded);
                            cache.totalSize += loaded.data.length;
                        }
                    }
                    existCache = true;
                }

                // Looks the entry up by path again, so the entry marked as in use is the one
                // stored in the cache.
                if(existCache && cache.isCached(dataSpec.uri.getPath())){
                    DecryptedFileCache.CacheEntry cacheEntry = cache.get(dataSpec.uri.getPath());
                    mDecryptedBuffer = cacheEntry.data;
                    bytesRemaining = cacheEntry.size;
                    mOriginalSize = bytesRemaining;
				    // キャッシュがあったら無条件で使用中Flagをセットする
                    cacheEntry.inUse = true;
                } else {
                    // cipherインスタンス作成
                    try { if (cipher == null) cipher = Cipher.getInstance(DEFAULT_ENCRYPT_OPTION, DEFAULT_ENCRYPT_PROVIDER); }
                    catch (NoSuchAlgorithmException e) { new StringBuilder("NoSuchAlgorithmException(").append(new Throwable().getStackTrace()[0].getLineNumber()); throw new FileDataSourceException(new IOException(e)); }
                    catch (NoSuchPaddingException e) { new StringBuilder("NoSuchPaddingException(").append(new Throwable().getStackTrace()[0].getLineNumber()); throw new FileDataSourceException(new IOException(e)); }
                    catch (NoSuchProviderException e) { new StringBuilder("NoSuchProviderException(").append(new Throwable().getStackTrace()[0].getLineNumber()); throw new FileDataSourceException(new IOException(e)); }

                    // Key and IV strings must be exactly 32 characters, which is 16 bytes after
                    // toBytes; otherwise the defaults are used.
                    byte[] iv = toBytes(dataSpec.getEncryptIV() == null || dataSpec.getEncryptIV().length() != 32  ? DEFAULT_IV : dataSpec.getEncryptIV());
                    byte[] key = toBytes(dataSpec.getEncryptKey() == null || dataSpec.getEncryptKey().length() != 32 ? DEFAULT_KEY : dataSpec.getEncryptKey());
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES"); // wrap key data in Key/IV specs to pass to cipher
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);

                    // init runs for every decryption, which also resets the reused cipher before a
                    // new file.
                    try { cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec); }
                    catch (InvalidAlgorithmParameterException e) { new StringBuilder("InvalidAlgorithmParameterException(").append(new Throwable().getStackTrace()[0].getLineNumber()); throw new FileDataSourceException(new IOException(e)); }
                    catch (InvalidKeyException e) { new StringBuilder("InvalidKeyException(").append(new Throwable().getStackTrace()[0].getLineNumber()); throw new FileDataSourceException(new IOException(e)); }

                    // ビットストリーム化
                    CipherInputStream cis = null;
                    IOException readError = null;
                    int decryptedLength = 0;
                    try {
                        String str = new String(dataSpec.uri.getPath());
                        FileInputStream fis = new FileInputStream(str);
                        cis = new CipherInputStream(fis, cipher);

                        // デコード作業
                        int fileSize = (int) file.length();
                        long a, b = System.nanoTime(); // 暗号化、復号時間計測用
                        // The buffer is the size of the encrypted file. The plaintext is shorter
                        // by the padding, so the tail of the buffer stays zero.
                        mDecryptedBuffer = new byte[fileSize];

                        int offset = 0, numRead = 0;
                        // Stops at end of stream or when the buffer is full. offset is then the
                        // plaintext length, for example 4080 for a 4096-byte file with 16 bytes of
                        // padding.
                        while(offset < fileSize && (numRead = cis.read(mDecryptedBuffer, offset, fileSize - offset)) >= 0)
                            offset += numRead;
                        decryptedLength = offset;

                        a = System.nanoTime() - b;
                        new StringBuilder("DecryptTime : ").append(Long.toString(file.length())).append(" Byte : ").append(Long.toString(a / 1000000000L)).append(".").append(Long.toString(a % 1000000000L)).append(" Sec.");

                        // 全てのファイルがメモリ上に読み込まれたか、もしくは指定したサイズを超えた
                    } catch (FileNotFoundException e) { new StringBuilder("FileNotFoundException(").append(new Throwable().getStackTrace()[0].getLineNumber()); readError = e; }
                    catch (IOException e) { new StringBuilder("IOException(").append(new Throwable().getStackTrace()[0].getLineNumber()); readError = e; }

                    // Closing cis also closes the FileInputStream under it. A close failure is
                    // only printed, so a read error is the one that gets thrown.
                    if (cis != null) {
                        try { cis.close(); }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (readError != null) {
                        throw new FileDataSourceException(readError);
                    }
                    // Removes at most 16 zero bytes from the end, and only inside the part past
                    // decryptedLength, so plaintext that really ends in zeros is kept. With 4096
                    // and 4080, count reaches 16 and bytesRemaining becomes 4080.
                    bytesRemaining = mDecryptedBuffer.length;
                    { // 終端が0のゼったくずデータを除去する
                        int count = 0;
                        while (true) {
                            if (count < mDecryptedBuffer.length - decryptedLength && mDecryptedBuffer[mDecryptedBuffer.length - 1 - count] == 0) {
                                count++;
                                bytesRemaining--;
                                if(bytesRemaining <= 0){ new StringBuilder("中身が0づくしのファイルだった(").append(new Throwable().getStackTrace()[0].getLineNumber()); }
                                if(16 <= count) break;
                            } else break;
                        }
                    }
                    mOriginalSize = bytesRemaining;
                }
            }
            // The position applies to the plaintext: seeking to 1000 in a 4080-byte plaintext
            // leaves 3080 bytes.
            mReadByte = (int) dataSpec.position;
            bytesRemaining = mOriginalSize - mReadByte;
        }
        return bytesRemaining;
    }

    @Override
    public String getUri() {
        return uriString;
    }

    @Override
    public void close() throws FileDataSourceException {
        // Keeps the URI before clearing it, and close() leaves the decrypted buffer in place, so
        // the next open of the same encrypted URI can reuse it.
        mUriLastString = uriString;
        uriString = null;
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                throw new FileDataSourceException(e);
            } finally {
                // The finally block drops the handle and sends onTransferEnd even when
                // file.close() throws.
                file = null;
                if (opened) {
                    opened = false;
                    if (listener != null) {
                        listener.onTransferEnd();
                    }
                }
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // In both modes, returns -1 once the byte count from open() is used up.
        if (bytesRemaining <= 0) {
            return -1;
        } else {

            if(mIsEncrypted){
                int bytesRead = 0;
                if(0 < mOriginalSize && null != mDecryptedBuffer) {
                    if (0 < mDecryptedBuffer.length) {
                        // readLength is capped by bytesRemaining, so the copy ends at or before
                        // mOriginalSize in the decrypted buffer.
                        int length = (int) Math.min(bytesRemaining, readLength);
                        System.arraycopy(mDecryptedBuffer, mReadByte, buffer, offset, length);
                        mReadByte += length;
                        bytesRead = length;
                        bytesRemaining -= bytesRead;
                        if (listener != null) {
                            listener.onBytesTransferred(bytesRead);
                        }
                        return bytesRead;
                    }
                }
                // Reached when there is no buffer or its size is zero, which is treated as end of
                // input.
                return -1;
            } else {
                int bytesRead = 0;
                try {
                    // The cap keeps a read within the length requested in the DataSpec.
                    int readLength1 = (int) Math.min(bytesRemaining, readLength);
                    bytesRead = file.read(buffer, offset, readLength1);
                } catch (IOException e) {
                    throw new FileDataSourceException(e);
                }
                // RandomAccessFile.read returns -1 at end of file. That value is passed on and the
                // count is left unchanged.
                if (bytesRead > 0) {
                    bytesRemaining -= bytesRead;
                    if (listener != null) {
                        listener.onBytesTransferred(bytesRead);
                    }
                }

                return bytesRead;
            }
        }
    }

}

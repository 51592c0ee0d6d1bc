package zipmodel;

/**
 * One entry of a zip archive's central directory: its name, sizes, checksum, where its local
 * header is, and how it is compressed and encrypted (encryption method 99 is AES, with its key
 * strength and the real compression method in the AES extra field).
 */
public class Lock2 {
    public static final int ENC_NONE = -1;
    public static final int ENC_STANDARD = 0;
    public static final int ENC_AES = 99;

    String fileName;
    int flags;
    int compressionMethod;
    long crc32;
    long compressedSize;
    long uncompressedSize;
    long localHeaderOffset;
    int diskNumberStart;
    int aesStrength;
    int aesVendorVersion;

    public Lock2(String fileName, int flags, int compressionMethod, long crc32, long compressedSize,
                 long uncompressedSize, long localHeaderOffset, int diskNumberStart) {
        this.fileName = fileName;
        this.flags = flags;
        this.compressionMethod = compressionMethod;
        this.crc32 = crc32;
        this.compressedSize = compressedSize;
        this.uncompressedSize = uncompressedSize;
        this.localHeaderOffset = localHeaderOffset;
        this.diskNumberStart = diskNumberStart;
    }

    /** Records the AES extra field: key strength 1 to 3 and the real compression method. */
    public void setAes(int vendorVersion, int strength, int actualMethod) {
        this.aesVendorVersion = vendorVersion;
        this.aesStrength = strength;
        this.compressionMethod = actualMethod;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isDirectory() {
        return fileName.endsWith("/") || fileName.endsWith("\\");
    }

    public boolean isEncrypted() {
        return (flags & 1) != 0;
    }

    public int getEncryptionMethod() {
        if (!isEncrypted()) {
            return ENC_NONE;
        }
        return aesStrength > 0 ? ENC_AES : ENC_STANDARD;
    }

    public int getCompressionMethod() {
        return compressionMethod;
    }

    public long getCrc32() {
        return crc32;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public long getLocalHeaderOffset() {
        return localHeaderOffset;
    }

    public int getDiskNumberStart() {
        return diskNumberStart;
    }

    public int getAesStrength() {
        return aesStrength;
    }

    /** AE-2 entries carry no CRC; their MAC protects them instead. */
    public boolean hasCrc() {
        return getEncryptionMethod() != ENC_AES || aesVendorVersion != 2;
    }
}

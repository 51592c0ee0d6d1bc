package crypto;

import errors.ArchiveException;

/** Decrypts the data of an encrypted zip entry in place, as it is read. */
public interface Decrypter {
    int decryptData(byte[] buff, int start, int len) throws ArchiveException;
}

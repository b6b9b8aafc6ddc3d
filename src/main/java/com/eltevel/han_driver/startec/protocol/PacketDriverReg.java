/*
 * Builds the driver-registration request and reads its reply. A sending constructor stores the
 * text fields, and dataLen() encodes each one to EUC-KR bytes and sums their lengths. That sum
 * goes into the 4-byte header under flag 'a'. getBytes() then writes the header followed by the
 * encoded fields, with the separator byte between them, and send() passes that buffer to the
 * socket. from() parses the reply into a rider id, an employee number and a result message, which
 * the getters expose. The header-copy constructor leaves every payload field unset, so getBytes()
 * depends on one of the other two constructors having run dataLen().
 */
package com.eltevel.han_driver.startec.protocol;

import android.text.TextUtils;

import com.eltevel.han_driver.startec.network.NetworkSocket;

import java.io.UnsupportedEncodingException;

public class PacketDriverReg extends PacketHeader {
    final static String TAG = "PacketDriverReg";

    /**
     * Flag byte placed in the header of an outgoing registration packet.
     */
    public final static char PROTOCOL_FLAG_DRIVER_REG = 'a';

    String name, phoneNum, residentNum, licenseNum, address, urlDriverLicense,
            recommendCode, driverType, urlInsurance, urlCarFront, urlRegistrationCard,
            insuranceType, licenseType, urlMyPhoto;

    /**
     * Field separator, byte value 4. It is written only between fields and never after the last
     * one, so a packet with n fields carries n - 1 separators.
     */
    char split = (char) 4;
    short dataLength;

    /**
     * EUC-KR encodings of the string fields. dataLen() fills them and getBytes() copies them, so
     * they must be set before serializing.
     */
    byte[] nameByte, phoneNumByte, residentNumByte, licenseNumByte, addressByte, urlDriverLicenseByte,
            recommendCodeByte, driverTypeByte, urlInsuranceByte, urlCarFrontByte, urlRegistrationCardByte,
            insuranceTypeByte, licenseTypeByte, urlMyPhotoByte;

    byte splitByte = (byte) split;

    /**
     * Reply values, filled only by from().
     */
    int riderId, employeeNumber;
    String resultMessage;

    /**
     * Copies the flag and data size from an already parsed header and sets none of the payload
     * fields.
     */
    public PacketDriverReg(PacketHeader header) {
        setHeader(header);
    }

    /**
     * urlMyPhoto stays null here, so dataLen() and getBytes() both take the 13-field branch.
     * dataLen() has to run before setHeader() because it fills the byte arrays and produces the
     * length written into the header.
     */
    public PacketDriverReg(String _name, String _phoneNum, String _residentNum, String _licenseNum, String _address, String _urlDriverLicense,
                               String _recommendCode, String _driverType, String _urlInsurance, String _urlCarFront, String _urlRegistrationCard,
                               String _insuranceType, String _licenseType) {
        this.name = _name;
        this.phoneNum = _phoneNum;
        this.residentNum = _residentNum;
        this.licenseNum = _licenseNum;
        this.address = _address;
        this.urlDriverLicense = _urlDriverLicense;
        this.recommendCode = _recommendCode;
        this.driverType = _driverType;
        this.urlInsurance = _urlInsurance;
        this.urlCarFront = _urlCarFront;
        this.urlRegistrationCard = _urlRegistrationCard;
        this.insuranceType = _insuranceType;
        this.licenseType = _licenseType;

        this.dataLength = dataLen();
        setHeader(PROTOCOL_FLAG_DRIVER_REG, dataLength);
    }

    /**
     * Same as the 13-argument constructor, but the photo URL becomes a 14th field when it is
     * non-empty. An empty or null value gives the same packet as the 13-argument form.
     */
    public PacketDriverReg(String _name, String _phoneNum, String _residentNum, String _licenseNum, String _address, String _urlDriverLicense,
                           String _recommendCode, String _driverType, String _urlInsurance, String _urlCarFront, String _urlRegistrationCard,
                           String _insuranceType, String _licenseType, String _urlMyPhoto) {
        this.name = _name;
        this.phoneNum = _phoneNum;
        this.residentNum = _residentNum;
        this.licenseNum = _licenseNum;
        this.address = _address;
        this.urlDriverLicense = _urlDriverLicense;
        this.recommendCode = _recommendCode;
        this.driverType = _driverType;
        this.urlInsurance = _urlInsurance;
        this.urlCarFront = _urlCarFront;
        this.urlRegistrationCard = _urlRegistrationCard;
        this.insuranceType = _insuranceType;
        this.licenseType = _licenseType;
        this.urlMyPhoto = _urlMyPhoto;

        this.dataLength = dataLen();
        setHeader(PROTOCOL_FLAG_DRIVER_REG, dataLength);
    }

    /**
     * Returns the payload size in bytes rather than characters, because a Korean character takes
     * two EUC-KR bytes. For example, 13 fields of 2 bytes each give 13*2 + 12 separators = 38, and
     * adding a 2-byte photo URL gives 14*2 + 13 = 41. A null field throws here.
     */
    short dataLen() {
        short dataLen = -1;

        try {
            nameByte = name.getBytes("euc-kr");
            phoneNumByte = phoneNum.getBytes("euc-kr");
            residentNumByte = residentNum.getBytes("euc-kr");
            licenseNumByte = licenseNum.getBytes("euc-kr");
            addressByte = address.getBytes("euc-kr");
            urlDriverLicenseByte = urlDriverLicense.getBytes("euc-kr");
            recommendCodeByte = recommendCode.getBytes("euc-kr");
            driverTypeByte = driverType.getBytes("euc-kr");
            urlInsuranceByte = urlInsurance.getBytes("euc-kr");
            urlCarFrontByte = urlCarFront.getBytes("euc-kr");
            urlRegistrationCardByte = urlRegistrationCard.getBytes("euc-kr");
            insuranceTypeByte = insuranceType.getBytes("euc-kr");
            licenseTypeByte = licenseType.getBytes("euc-kr");
            // The photo field and its leading separator are counted only when the URL is
            // non-empty, which matches the branch in getBytes().
            if (TextUtils.isEmpty(urlMyPhoto))
                dataLen = (short) (
                        nameByte.length + 1 + phoneNumByte.length + 1 + residentNumByte.length + 1 +
                                licenseNumByte.length + 1 + addressByte.length + 1 + urlDriverLicenseByte.length + 1 +
                                recommendCodeByte.length + 1 + driverTypeByte.length + 1 + urlInsuranceByte.length + 1 +
                                urlCarFrontByte.length + 1 + urlRegistrationCardByte.length + 1 + insuranceTypeByte.length + 1 +
                                licenseTypeByte.length
                );
            else {
                urlMyPhotoByte = urlMyPhoto.getBytes("euc-kr");
                dataLen = (short) (
                        nameByte.length + 1 + phoneNumByte.length + 1 + residentNumByte.length + 1 +
                                licenseNumByte.length + 1 + addressByte.length + 1 + urlDriverLicenseByte.length + 1 +
                                recommendCodeByte.length + 1 + driverTypeByte.length + 1 + urlInsuranceByte.length + 1 +
                                urlCarFrontByte.length + 1 + urlRegistrationCardByte.length + 1 + insuranceTypeByte.length + 1 +
                                licenseTypeByte.length + 1 + urlMyPhotoByte.length
                );
            }
        } catch (UnsupportedEncodingException e) {
            // If EUC-KR is unavailable, the method returns -1 and some byte arrays may stay unset.
            e.printStackTrace();
        }

        return dataLen;
    }

    @Override
    public byte[] getBytes() {
        int nOffset = 0;
        // The buffer holds the 4-byte header plus exactly the length that dataLen() computed. Each
        // copy below advances nOffset by the field length plus one separator.
        int nTotalSize = getSize() + dataLength;
        byte buf[] = new byte[nTotalSize];

        // The header goes first and carries the flag and the payload length.
        System.arraycopy(super.getBytes(), 0, buf, nOffset, getSize());
        nOffset += getSize();
        System.arraycopy(nameByte, 0, buf, nOffset, nameByte.length);
        nOffset += nameByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(phoneNumByte, 0, buf, nOffset, phoneNumByte.length);
        nOffset += phoneNumByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(residentNumByte, 0, buf, nOffset, residentNumByte.length);
        nOffset += residentNumByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(licenseNumByte, 0, buf, nOffset, licenseNumByte.length);
        nOffset += licenseNumByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(addressByte, 0, buf, nOffset, addressByte.length);
        nOffset += addressByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(urlDriverLicenseByte, 0, buf, nOffset, urlDriverLicenseByte.length);
        nOffset += urlDriverLicenseByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(recommendCodeByte, 0, buf, nOffset, recommendCodeByte.length);
        nOffset += recommendCodeByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(driverTypeByte, 0, buf, nOffset, driverTypeByte.length);
        nOffset += driverTypeByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(urlInsuranceByte, 0, buf, nOffset, urlInsuranceByte.length);
        nOffset += urlInsuranceByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(urlCarFrontByte, 0, buf, nOffset, urlCarFrontByte.length);
        nOffset += urlCarFrontByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(urlRegistrationCardByte, 0, buf, nOffset, urlRegistrationCardByte.length);
        nOffset += urlRegistrationCardByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        System.arraycopy(insuranceTypeByte, 0, buf, nOffset, insuranceTypeByte.length);
        nOffset += insuranceTypeByte.length;
        buf[nOffset] = splitByte;
        nOffset += 1;
        // licenseType is the last field unless a photo URL follows, so it gets no trailing
        // separator here.
        System.arraycopy(licenseTypeByte, 0, buf, nOffset, licenseTypeByte.length);
        // Mirrors the condition in dataLen(), so the extra separator and the photo bytes fill
        // exactly the space reserved for them.
        if (!TextUtils.isEmpty(urlMyPhoto)) {
            nOffset += licenseTypeByte.length;
            buf[nOffset] = splitByte;
            nOffset += 1;
            System.arraycopy(urlMyPhotoByte, 0, buf, nOffset, urlMyPhotoByte.length);
        }

        return buf;
    }

    @Override
    public void send(NetworkSocket socket, boolean bSend2Server) {
        byte[] buf = getBytes();
        socket.send(buf, bSend2Server);
    }

    /**
     * Reply layout: a little-endian int rider id at offset 0, an employee number at offset 4, then
     * an EUC-KR message from offset 8 up to the first zero byte. An empty buffer leaves all three
     * fields unchanged.
     */
    @Override
    public void from(byte[] buf) {
        if (buf.length == 0) return;

        int nOffset = 0;
        riderId = getInt(buf, nOffset);
        nOffset += 4;
        employeeNumber = getInt(buf, nOffset);
        nOffset += 4;
        // getString() returns "" when the buffer ends at offset 8.
        resultMessage = getString(buf, nOffset);
    }

    public int getRiderId() {
        return riderId;
    }

    public String getResultMessage() {
        return resultMessage;
    }

}

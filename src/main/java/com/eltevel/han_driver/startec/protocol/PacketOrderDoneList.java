package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.common.Data.OrderInfoData;
import com.eltevel.han_driver.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = false)
public class PacketOrderDoneList extends PacketHeader
{
    public static final char PROTOCOL_FLAG_ORDER_DONE_LIST = 'N';

    short dataLength;

    char split = '\u0004';

    byte splitByte = (byte) 4;

    int type;

    byte[] typeByte;

    public PacketOrderDoneList(int _type)
    {
        this.type = _type;

        setHeader(PROTOCOL_FLAG_ORDER_DONE_LIST, dataLength = dataLen());
    }

    public PacketOrderDoneList(final PacketHeader h)
    {
        setHeader(h);
    }

    short dataLen()
    {
        typeByte = intConvertByte(type);

        return (short) (typeByte.length);
    }

    @Override
    public byte[] getBytes()
    {
        byte[] buffer = new byte[dataLength + 4];

        int offset = 0;

        System.arraycopy(super.getBytes(), 0, buffer, offset, 4);
        offset += 4;

        System.arraycopy(typeByte, 0, buffer, offset, typeByte.length);

        return buffer;
    }

    public List<OrderInfoData> fromReturn(byte[] buffer)
    {
        OrderInfoData orderInfoData;
        if (buffer.length==0) return null;

        int offset = 0;

        final int orderCount = getInt(buffer, offset);
        offset += 4;
        List<OrderInfoData> orderInfoDataList = new ArrayList<>();
        try
        {
            for (int i = 0; i < orderCount; i++)
            {
                orderInfoData = new OrderInfoData();
                int orderId = getInt(buffer, offset);
                orderInfoData.setOrderID(orderId);
                offset += 4;
                int poID = getInt(buffer, offset);
                orderInfoData.setPoID(poID);
                offset += 4;
                short state = getShort(buffer, offset);
                orderInfoData.setState(state);
                offset += 2;
                short pickup = getShort(buffer, offset);
                orderInfoData.setIsPickup(pickup!=0);
                offset += 2;
                int cost = getInt(buffer, offset);
                orderInfoData.setCost(cost);
                offset += 4;
                int receipts = getInt(buffer, offset);
                orderInfoData.setReceipts(receipts);
                offset += 4;
                String callWhen;
                switch (getShort(buffer, offset))
                {
                    case 0:
                        callWhen = "전화안함";
                        break;
                    case 1:
                        callWhen = "전화후 출발";
                        break;
                    default:
                        callWhen = "도착후 전화";
                        break;
                }
                orderInfoData.setCallWhen(callWhen);
                offset += 2;
                short reserved = getShort(buffer, offset);
                orderInfoData.setReserved(reserved);
                offset += 2;
                int lat = getInt(buffer, offset);
                orderInfoData.setLat(lat);
                offset += 4;
                int lng = getInt(buffer, offset);
                orderInfoData.setLng(lng);
                offset += 4;

                int remarkLen = getInt(buffer, offset);
                offset += 4;

                String detailData = getString(buffer, offset, remarkLen);
                offset += remarkLen;
                orderInfoData.setReMark(detailData);

                String detailInfo[] = detailData.split("\\" + split);

                for (int k = 0; k < detailInfo.length; k++)
                {
                    switch (k)
                    {
                        case 0:
                            String companyName =  detailInfo[0];
                            orderInfoData.setCompanyName(companyName);
                            break;
                        case 1:
                            String companyTel = detailInfo[1];
                            orderInfoData.setCompanyTel(companyTel);
                            break;
                        case 2:
                            String orderRegTime = detailInfo[2];
                            orderInfoData.setOrderRegTime(orderRegTime);
                            break;
                        case 3:
                            String customerTel = detailInfo[3];
                            orderInfoData.setCustomerTel(customerTel);
                            break;
                        case 4:
                            String customerName = detailInfo[4];
                            orderInfoData.setCustomerName(customerName);
                            break;
                        case 5:
                            String startPoint = detailInfo[5];
                            orderInfoData.setStartPoint(startPoint);
                            break;
                        case 6:
                            String endPoint = detailInfo[6];
                            orderInfoData.setEndPoint(endPoint);
                            break;
                        case 7:
                            String moreInfo = detailInfo[7];
                            orderInfoData.setMoreInfo(moreInfo);
                            break;
                        case 8:
                            String customerTel_fourChar = detailInfo[8];
                            orderInfoData.setCustomerTel_fourChar(customerTel_fourChar);
                            break;
                        case 9:
                            String dispatchTime = detailInfo[9];
                            orderInfoData.setDispatchTime(dispatchTime);
                            break;
                        case 10:
                            String paymentType = detailInfo[10];
                            orderInfoData.setPaymentType(paymentType);
                            break;
                        case 11:
                            String dispatchDay = detailInfo[11];
                            orderInfoData.setDispatchDay(dispatchDay);
                            break;
                        case 12:
                            String wayPoint1 = detailInfo[12];
                            orderInfoData.setWayPoint1(wayPoint1);
                            break;
                        case 13:
                            String wayPoint2 = detailInfo[13];
                            orderInfoData.setWayPoint2(wayPoint2);
                            break;
                        case 14:
                            String wayPoint3 = detailInfo[14];
                            orderInfoData.setWayPoint3(wayPoint3);
                            break;
                        case 15:
                            String carInfo = detailInfo[15];
                            orderInfoData.setCarInfo(carInfo);
                            break;
                        case 16:
                            String carNumber = detailInfo[16];
                            orderInfoData.setCarNumber(carNumber);
                            break;
                        case 17:
                            String carAutoOrManual = detailInfo[17];
                            orderInfoData.setCarAutoOrManual(carAutoOrManual);
                            break;
                        case 18:
                            String driverNumber = detailInfo[18];
                            orderInfoData.setDriverNumber(driverNumber);
                            break;
                        case 19:
                            String driverTel = detailInfo[19];
                            orderInfoData.setDriverTel(driverTel);
                            break;
                    }
                }

                orderInfoDataList.add(orderInfoData);
            }
        }
        catch (Exception e)
        {
            DebugLog.err("주문완료 목록 에러 "+e.toString());
        }
        return orderInfoDataList;
    }
}

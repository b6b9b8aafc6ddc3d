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
                orderInfoData.setOrderID(getInt(buffer, offset));
                offset += 4;
                orderInfoData.setPoID(getInt(buffer, offset));
                offset += 4;
                orderInfoData.setState(getShort(buffer, offset));
                offset += 2;
                orderInfoData.setIsPickup(getShort(buffer, offset)!=0);
                offset += 2;
                orderInfoData.setCost(getInt(buffer, offset));
                offset += 4;
                orderInfoData.setReceipts(getInt(buffer, offset));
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
                orderInfoData.setReserved(getShort(buffer, offset));
                offset += 2;
                orderInfoData.setLat(getInt(buffer, offset));
                offset += 4;
                orderInfoData.setLng(getInt(buffer, offset));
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
                            orderInfoData.setCompanyName(detailInfo[0]);
                            break;
                        case 1:
                            orderInfoData.setCompanyTel(detailInfo[1]);
                            break;
                        case 2:
                            orderInfoData.setOrderRegTime(detailInfo[2]);
                            break;
                        case 3:
                            orderInfoData.setCustomerTel(detailInfo[3]);
                            break;
                        case 4:
                            orderInfoData.setCustomerName(detailInfo[4]);
                            break;
                        case 5:
                            orderInfoData.setStartPoint(detailInfo[5]);
                            break;
                        case 6:
                            orderInfoData.setEndPoint(detailInfo[6]);
                            break;
                        case 7:
                            orderInfoData.setMoreInfo(detailInfo[7]);
                            break;
                        case 8:
                            orderInfoData.setCustomerTel_fourChar(detailInfo[8]);
                            break;
                        case 9:
                            orderInfoData.setDispatchTime(detailInfo[9]);
                            break;
                        case 10:
                            orderInfoData.setPaymentType(detailInfo[10]);
                            break;
                        case 11:
                            orderInfoData.setDispatchDay(detailInfo[11]);
                            break;
                        case 12:
                            orderInfoData.setWayPoint1(detailInfo[12]);
                            break;
                        case 13:
                            orderInfoData.setWayPoint2(detailInfo[13]);
                            break;
                        case 14:
                            orderInfoData.setWayPoint3(detailInfo[14]);
                            break;
                        case 15:
                            orderInfoData.setCarInfo(detailInfo[15]);
                            break;
                        case 16:
                            orderInfoData.setCarNumber(detailInfo[16]);
                            break;
                        case 17:
                            orderInfoData.setCarAutoOrManual(detailInfo[17]);
                            break;
                        case 18:
                            orderInfoData.setDriverNumber(detailInfo[18]);
                            break;
                        case 19:
                            orderInfoData.setDriverTel(detailInfo[19]);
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

package com.quararex.auth;

public class LogKeys
{
    public static String keyValue1   = "1";
    public static String keyValue2   = "2";
    public static String eventKey = "3";
    
    public static String keyValue4   = "4";
    public static String keyValue5   = "5";
    public static String keyValue6   = "6";
    public static String keyValue9   = "9";
    public static String keyValue8   = "8";
    public static String keyValue9b  = "9";
    public static String keyValue10  = "10";
    public static String keyValue11  = "11";
    public static String keyValue12  = "12";
    public static String keyValue13  = "13";
    public static String keyValue14  = "14";
    public static String keyValue15  = "15";
    public static String keyValue16  = "16";
    public static String keyValue17  = "17";
    public static String keyValue18  = "18";
    public static String keyValue19  = "19";
    public static String keyValue20  = "20";
    public static String keyValue21  = "21";
    public static String keyValue22  = "22";
    public static String keyValue23  = "23";
    public static String keyValue24  = "24";
    public static String keyValue68  = "68";
    public static String keyValue25  = "25";
    public static String keyValue26  = "26";
    public static String keyValue27  = "27";
    public static String keyValue28  = "28";
    public static String keyValue29  = "29";
    public static String keyValue30  = "30";
    
    public static String keyValue31   = "31";
    public static String keyValue32   = "32";
    public static String keyValue33   = "33";
    public static String keyValue34   = "34";
    public static String keyValue35   = "35";
    public static String keyValue36   = "36";
    public static String keyValue37   = "37";
    public static String keyValue38   = "38";
    public static String keyValue39   = "39";
    public static String keyValue40   = "40";
    public static String keyValue41   = "41";
    public static String keyValue42   = "42";
    public static String keyValue43   = "43";
    public static String keyValue44   = "44";
    
    public static String keyValue45   = "45";
    public static String keyValue46   = "46";
    public static String keyValue47   = "47";
    public static String keyValue48   = "48";
    public static String keyValue49   = "49";
    
    public static String keyValue50   = "50";
    public static String keyValue51   = "51";
    public static String keyValue52   = "52";
    public static String keyValue53   = "53";
    public static String keyValue54   = "54";
    
    public static String keyValue55   = "55";
    public static String keyValue56   = "56";
    public static String keyValue57   = "57";
    public static String keyValue58   = "58";
    
    public static String keyValue59   = "59";
    public static String keyValue60   = "60";
    public static String keyValue61   = "61";
    public static String timestampKey = "66";
    public static String keyValue67   = "67";
    
    
    
    public static String unknownValue = "Unknown";
    public static String platformName = "Android";
    
    public static String headerUpdateTimestampKey = "header_update_timestamp";
}

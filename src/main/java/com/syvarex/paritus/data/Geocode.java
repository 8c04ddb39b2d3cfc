package com.syvarex.paritus.data;

import com.google.gson.annotations.Expose;

/**
 * The address found for a point. reslevel 0 means that nothing was found.
 */
public class Geocode {

@Expose
private Integer reslevel;
@Expose
private String resaddress;
@Expose
private Double latitude;
@Expose
private Double longitude;
@Expose
private String ilAdi;
@Expose
private String ilceAdi;
@Expose
private String mahalleAdi;
@Expose
private String caddeAdi;
@Expose
private String kapiNo;
@Expose
private String kapiAdi;

/**
* 
* @return
* The reslevel
*/
public Integer getReslevel() {
return reslevel;
}

/**
* 
* @return
* The resaddress
*/
public String getResaddress() {
return resaddress;
}

/**
* 
* @return
* The latitude
*/
public Double getLatitude() {
return latitude;
}

/**
* 
* @return
* The longitude
*/
public Double getLongitude() {
return longitude;
}

/**
* 
* @return
* The province (il) name
*/
public String getIlAdi() {
return ilAdi;
}

/**
* 
* @return
* The district (ilçe) name
*/
public String getIlceAdi() {
return ilceAdi;
}

/**
* 
* @return
* The quarter (mahalle) name
*/
public String getMahalleAdi() {
return mahalleAdi;
}

/**
* 
* @return
* The street (cadde) name
*/
public String getCaddeAdi() {
return caddeAdi;
}

/**
* 
* @return
* The door number
*/
public String getKapiNo() {
return kapiNo;
}

/**
* 
* @return
* The building name
*/
public String getKapiAdi() {
return kapiAdi;
}

}

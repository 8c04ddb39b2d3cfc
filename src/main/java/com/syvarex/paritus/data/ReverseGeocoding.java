package com.syvarex.paritus.data;

import com.google.gson.annotations.Expose;

public class ReverseGeocoding {

@Expose
private String transactionid;
@Expose
private Integer status;
@Expose
private Geocode geocode;

/**
* 
* @return
* The transactionid
*/
public String getTransactionid() {
return transactionid;
}

/**
* 
* @param transactionid
* The transactionid
*/
public void setTransactionid(String transactionid) {
this.transactionid = transactionid;
}

/**
* 
* @return
* The status
*/
public Integer getStatus() {
return status;
}

/**
* 
* @param status
* The status
*/
public void setStatus(Integer status) {
this.status = status;
}

/**
* 
* @return
* The geocode
*/
public Geocode getGeocode() {
return geocode;
}

/**
* 
* @param geocode
* The geocode
*/
public void setGeocode(Geocode geocode) {
this.geocode = geocode;
}

}

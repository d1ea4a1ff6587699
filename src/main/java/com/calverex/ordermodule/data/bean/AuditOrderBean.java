/*
 * Read-only parse target for a store order's audit. It holds one ShipBean with the current carrier
 * company, the consignee's name, phone and address, the list of ship methods and the list of
 * addresses.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * What a store order's audit offers: the current ship, the consignee, ship methods and addresses.
 */
public class AuditOrderBean {

    private ShipBean ship;
    private ConsigneeBean consignee;
    /**
     * Each option pairs an id with display text: type and name for a ship method, region for an
     * address.
     */
    private List<ShipsBean> ships;
    private List<AddressBean> address;

    public ShipBean getShip() {
        return ship;
    }

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public List<ShipsBean> getShips() {
        return ships;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    /**
     * Only the company name of the current shipping is parsed.
     */
    public static class ShipBean {

        private String company;

        public String getCompany() {
            return company;
        }
    }

    public static class ConsigneeBean {

        private String contactName;
        private String contactPhone;
        private String address;

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class ShipsBean {

        private String id;
        private String type;
        private String name;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public static class AddressBean {

        private String id;
        private String region;

        public String getId() {
            return id;
        }

        public String getRegion() {
            return region;
        }
    }
}

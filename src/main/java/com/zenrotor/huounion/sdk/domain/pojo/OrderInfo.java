/*
 * The union order sent with a payment: the constructor puts the product id and name into a nested
 * GamePrice and keeps ext exactly as given.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 联运订单: 商品和扩展参数(ext, a JSON object)
 */
public class OrderInfo {
    private final String ext;
    private final GamePrice game_price = new GamePrice();

    public OrderInfo(String productId, String productName, String ext) {
        game_price.product_id = productId;
        game_price.product_name = productName;
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public GamePrice getGame_price() {
        return game_price;
    }

    /**
     * Only OrderInfo's constructor writes these fields, which Java allows because GamePrice is
     * nested in it; everyone else can only read them.
     */
    public static class GamePrice {
        private String product_id;
        private String product_name;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }
    }
}

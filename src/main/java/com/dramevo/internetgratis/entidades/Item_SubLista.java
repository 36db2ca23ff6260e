/*
 * An immutable recipe made of six strings, all fixed in the constructor. Recipe_Details_Activity
 * builds one from the JSON keys in constructor order, then reads the image, time and ingredients
 * back through the getters. The subcategory name is stored but has no getter.
 */
package com.dramevo.internetgratis.entidades;

/**
 * A recipe as get_recipe answers it: id, name, image address, the name of its subcategory, its
 * time and its ingredients.
 */
public class Item_SubLista {
    private final String recipeListId;
    private final String recipeListName;
    private final String recipeListImageUrl;
    private final String subCategoryName;
    private final String recipeListTime;
    private final String recipeListIngredients;

    /**
     * Every parameter is a String, so swapped arguments still compile. Callers must keep the order
     * id, name, image address, subcategory name, time, ingredients.
     */
    public Item_SubLista(String recipeListId, String recipeListName, String recipeListImageUrl,
                         String subCategoryName, String recipeListTime, String recipeListIngredients) {
        this.recipeListId = recipeListId;
        this.recipeListName = recipeListName;
        this.recipeListImageUrl = recipeListImageUrl;
        this.subCategoryName = subCategoryName;
        this.recipeListTime = recipeListTime;
        this.recipeListIngredients = recipeListIngredients;
    }

    public String getRecipeListId() {
        return recipeListId;
    }

    public String getRecipeListName() {
        return recipeListName;
    }

    public String getRecipeListImageUrl() {
        return recipeListImageUrl;
    }

    public String getRecipeListTime() {
        return recipeListTime;
    }

    public String getRecipeListIngredients() {
        return recipeListIngredients;
    }
}

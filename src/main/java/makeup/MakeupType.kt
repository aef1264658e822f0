/*
 * The keys are not effect names: tests expect LIP's value to reach the controller as makeup_lips.
 */
package makeup

/**
 * 美妆类型, key 是 MakeupFeatures 查询的功能 id
 */
enum class MakeupType(val key: String) {
    BLUSH("blush"),
    EYEBROW("eyebrow"),
    EYESHADOW("eyeshadow"),
    LIP("lip"),
    FACIAL("facial"),
    PUPIL("pupil"),
    STYLE("makeupstyle"),
    LUT("makeuplut")
}

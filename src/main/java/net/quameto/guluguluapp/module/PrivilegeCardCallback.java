/*
 * Applies a used privilege card to the circle list. The entry whose id equals the card's objectId
 * is either renamed to the card's objectName or removed from the list, depending on the card type.
 */
package net.quameto.guluguluapp.module;

import android.text.TextUtils;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class PrivilegeCardCallback extends CircleListUpdater {
    final UsedPrivilegeCardModel card;
    final MainMenuFragment menu3;

    PrivilegeCardCallback(MainMenuFragment menu,
                          UsedPrivilegeCardModel privilageCard) {
        super(menu);
        this.menu3 = menu;
        this.card = privilageCard;

    }

    @Override
    public void update(List<FindCircleByUserNameModel> circles, int index,
                       FindCircleByUserNameModel circle) {
        if (circle != null && circles != null) {

            String circleId = circle.id;

            // Entries with a null or empty id are skipped, so they never match a card.
            if (!TextUtils.isEmpty(circleId)) {
                if (circleId.equals(this.card.objectId)) {
                    // Only the rename and destroy card types change the list; any other type
                    // leaves the matched circle untouched.
                    if (this.card.privilegeCardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName) {
                        circle.name = this.card.objectName;
                    } else if (this.card.privilegeCardType == YoYoEnum.PrivilegeCardType.PrivateCircleDestory)
                        circles.remove(index);
                }

            }

        }
    }

}

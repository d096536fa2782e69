// Stand-in for LikeButton (com.like.OnLikeListener): told when a tap likes or unlikes.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}

Acknowleged
3
2
image
{server}/Promotion/images/spaceminer.png
Space Miner
market
market://details?id=com.wellelia.spaceminer
image
{server}/Promotion/images/towerdrop.png
Tower Drop: watch the trailer
video
dQw4w9WgXcQ
image
{server}/Promotion/images/studio.png
Our studio
weblink
http://www.studio.example
